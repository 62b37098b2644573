#!/usr/bin/env bash
# Android steps that Maven has no plugin for: explodes the library AARs' classes, builds the database
# asset, links the resources with Debian's aapt2 into the resource APK that Robolectric loads, pins the
# ids of the checked-in R.java files and writes the generated R classes. Argument: the build directory.
set -euo pipefail
# Also inside $(...): a failed unpack fails the build before its folder is marked done.
shopt -s inherit_errexit
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
out=$target/android
cache=${AES_ANDROID_CACHE:-$HOME/.cache/aes-android}
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out" "$cache" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

# One folder per AAR in the cache: its classes, res (compiled), manifest and R.txt.
unpack() {
  local aar=$1 dir=$cache/$(basename "$1" .aar)
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || true
    if [ -d "$dir/res" ]; then
      # Debian's framework-res.apk is API 29: qualifiers of API 30 and up can't be linked.
      find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
      aapt2 compile --dir "$dir/res" -o "$dir/res.zip"
    fi
    touch "$dir/.done"
  fi
  echo "$dir"
}

explode() {
  local dir=$1 dest=$2 jar
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$dest" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
  done
  return 0
}

main_aars=$(tr ':' '\n' < "$target/aar-main.txt" | grep -v '^$' || true)
test_aars=$(tr ':' '\n' < "$target/aar-test.txt" | grep -v '^$' | grep -vxF -f <(echo "$main_aars") || true)
lib_dirs=()
for aar in $main_aars; do
  dir=$(unpack "$aar"); explode "$dir" "$target/classes"; lib_dirs+=("$dir")
done
for aar in $test_aars; do
  dir=$(unpack "$aar"); explode "$dir" "$target/test-classes"
done

# framework-res.apk lacks android:lStar (API 31), which core 1.7+ declares: a one-attribute package.
if [ ! -f "$cache/lstar.apk" ]; then
  mkdir -p "$cache/lstar/res/values"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$cache/lstar/AndroidManifest.xml"
  cat > "$cache/lstar/res/values/public.xml" <<'XML'
<resources><public type="attr" name="lStar" id="0x01010647"/><attr name="lStar" format="float"/></resources>
XML
  aapt2 compile --dir "$cache/lstar/res" -o "$cache/lstar/res.zip"
  aapt2 link -o "$cache/lstar.apk" --manifest "$cache/lstar/AndroidManifest.xml" "$cache/lstar/res.zip"
fi

# Assets: the project's own, and each database built from its SQL text.
rm -rf "$out/assets" && mkdir -p "$out/assets/databases"
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$out/assets/"
for sql in "$base"/src/main/database/*.sql; do
  [ -f "$sql" ] && sqlite3 "$out/assets/databases/$(basename "$sql" .sql)" < "$sql"
done

rm -f "$out/app.zip"
aapt2 compile --dir "$base/src/main/res" -o "$out/app.zip"
overlays=()
for dir in "${lib_dirs[@]}"; do [ -f "$dir/res.zip" ] && overlays+=(-R "$dir/res.zip"); done
overlays+=(-R "$out/app.zip")

link() {
  aapt2 link -o "$out/app.ap_" -I "$framework" -I "$cache/lstar.apk" --manifest "$base/src/main/AndroidManifest.xml" \
    --min-sdk-version 24 --target-sdk-version 34 --auto-add-overlay -A "$out/assets" \
    --output-text-symbols "$out/R.txt" --emit-ids "$out/ids.txt" "$@" "${overlays[@]}"
}
# Link once to learn the resource names, pin the checked-in ids, link again and check them.
link
python3 "$base/build/rclasses.py" pin "$base" "$out"
link --stable-ids "$out/stable-ids.txt"
python3 "$base/build/rclasses.py" check "$base" "$out"
python3 "$base/build/rclasses.py" generate "$base" "$out" "$target/generated-sources/r" "${lib_dirs[@]}"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/app.ap_
android_custom_package=com.belbelio.edu.americanenglish
PROPS
