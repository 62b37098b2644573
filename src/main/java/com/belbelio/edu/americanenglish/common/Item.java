/*
 * Lets list entries tell whether they are section headers or ordinary items.
 */
package com.belbelio.edu.americanenglish.common;

public interface Item {
    public boolean isSection();
}
