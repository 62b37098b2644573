"""R classes for build/android.sh.

pin      BASE OUT             stable-ids.txt from the ids of the checked-in R.java files (resources that exist)
check    BASE OUT             fails when a checked-in id differs from the linked one
generate BASE OUT DEST LIB... R classes of the project's other packages and of each library package
"""
import os
import re
import sys

APP = "com.belbelio.edu.americanenglish"
CHECKED_IN = ["com/belbelio/edu/americanenglish/R.java", "com/app/module/preferences/R.java"]
GENERATED = ["com.app.module", "com.app.module.data", "com.library.media", "org.codechimp.apprater"]


def checked_in_ids(base):
    ids = {}
    for path in CHECKED_IN:
        kind = None
        for line in open(os.path.join(base, "src/main/java", path)):
            m = re.match(r"\s*public static final class (\w+)", line)
            if m:
                kind = m.group(1)
            m = re.match(r"\s*public static int (\w+) = (0x[0-9a-fA-F]+|\d+);", line)
            if m and kind:
                ids[(kind, m.group(1))] = int(m.group(2), 0)
    return ids


def symbols(path):
    """(type, name) -> value text, in file order, of an R.txt."""
    result = {}
    for line in open(path):
        parts = line.split(" ", 3)
        if len(parts) == 4:
            result[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return result


def pin(base, out):
    names = {}
    for line in open(os.path.join(out, "ids.txt")):
        m = re.match(r"[\w.]+:(\w+)/(\S+) = ", line)
        if m:
            names[(m.group(1), m.group(2).replace(".", "_"))] = m.group(2)
    with open(os.path.join(out, "stable-ids.txt"), "w") as f:
        for (kind, field), value in sorted(checked_in_ids(base).items()):
            if (kind, field) in names:
                f.write("%s:%s/%s = 0x%08x\n" % (APP, kind, names[(kind, field)], value))


def check(base, out):
    linked = symbols(os.path.join(out, "R.txt"))
    wrong = ["%s/%s: R.java 0x%08x, linked %s" % (k[0], k[1], v, linked[k][1])
             for k, v in checked_in_ids(base).items() if k in linked and int(linked[k][1], 16) != v]
    if wrong:
        sys.exit("resource ids differ from the checked-in R.java:\n" + "\n".join(wrong))


def write_r(dest, package, keys, linked):
    by_type = {}
    for kind, name in keys:
        if (kind, name) in linked:
            by_type.setdefault(kind, []).append((name,) + linked[(kind, name)])
    path = os.path.join(dest, package.replace(".", "/"))
    os.makedirs(path, exist_ok=True)
    with open(os.path.join(path, "R.java"), "w") as f:
        f.write("package %s;\n\npublic final class R {\n" % package)
        for kind in sorted(by_type):
            f.write("  public static final class %s {\n" % kind)
            for name, java_type, value in by_type[kind]:
                if java_type == "int[]":
                    value = "new int[] " + value
                f.write("    public static %s %s = %s;\n" % (java_type, name, value))
            f.write("  }\n")
        f.write("}\n")


def generate(base, out, dest, libs):
    linked = symbols(os.path.join(out, "R.txt"))
    for package in GENERATED:
        write_r(dest, package, list(linked), linked)
    packages = {}
    for lib in libs:
        manifest, rtxt = os.path.join(lib, "AndroidManifest.xml"), os.path.join(lib, "R.txt")
        if not (os.path.exists(manifest) and os.path.exists(rtxt)):
            continue
        package = re.search(r'package="([\w.]+)"', open(manifest).read()).group(1)
        packages.setdefault(package, {}).update(symbols(rtxt))
    for package, keys in packages.items():
        if package not in (APP,):
            write_r(dest, package, list(keys), linked)


if __name__ == "__main__":
    command, args = sys.argv[1], sys.argv[2:]
    if command == "pin":
        pin(*args)
    elif command == "check":
        check(*args)
    else:
        generate(args[0], args[1], args[2], args[3:])
