#!/usr/bin/env bash
# Android steps of the Maven build (called by pom.xml): unpacks the AAR libraries onto the class
# paths, links src/main/res with their resources through Debian's aapt (R classes of every package)
# and writes Robolectric's test_config.properties.
set -euo pipefail
target=$1
fw=/usr/share/android-framework-res/framework-res.apk
packages=com.draretor.driver.common:com.draretor.driver.rewrite

unpack() { # $1: folder of .aar files, $2: classes folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    [ "$2" = "$target/test-classes" ] && [ -e "$target/aars/main/$(basename "$aar")" ] && continue
    dir=$target/aar/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    if [ -f "$dir/AndroidManifest.xml" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
      if [ -d "$dir/res" ] && [ -n "$pkg" ] && [ "$2" = "$target/classes" ]; then
        packages=$packages:$pkg
        res_dirs+=(-S "$dir/res")
      fi
    fi
  done
}

# aapt 1 wants <item type="id">, no re-declared android: attrs and @+id for ids defined later in a
# layout (same meaning); it knows no API-31 framework colours, so the v31 folders are left out.
fix_values() {
  rm -rf "$target"/aar/*/res/*-v31
  find "$target/aar" -path '*/res/layout*/*.xml' -print0 | xargs -0 -r sed -i -e 's#="@id/#="@+id/#g'
  find "$target/aar" -path '*/res/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen">\2</item>#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"\s*/>#<attr name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"\s*/>#<attr name="\1"/>#g'
  # aapt2's <macro> aliases: each @macro/x reference is replaced by x's value.
  python3 - "$target/aar" <<'PY'
import pathlib, re, sys
files = [f for f in pathlib.Path(sys.argv[1]).glob('*/res/**/*.xml') if f.is_file()]
macro = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>')
values = {}
for f in files:
    values.update(macro.findall(f.read_text(encoding='utf-8')))
def expand(text):
    while '@macro/' in text:
        text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: values[m.group(1)], text)
    return text
for f in files:
    text = f.read_text(encoding='utf-8')
    if '<macro' in text or '@macro/' in text:
        f.write_text(expand(macro.sub('', text)), encoding='utf-8')
PY
}

res_dirs=()
mkdir -p "$target/classes" "$target/test-classes"
unpack "$target/aars/main" "$target/classes"
unpack "$target/aars/test" "$target/test-classes"
fix_values

# android:lStar (API 31) is unknown to the API-29 framework apk: a one-attribute add-on keeps its id.
lstar=$target/lstar
if [ ! -f "$lstar/lstar.apk" ]; then
  mkdir -p "$lstar/res/values"
  cat > "$lstar/AndroidManifest.xml" <<'XML'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
XML
  cat > "$lstar/res/values/public.xml" <<'XML'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
  aapt package -f -x -M "$lstar/AndroidManifest.xml" -S "$lstar/res" -F "$lstar/lstar.apk"
fi

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/manifests/driver/AndroidManifest.xml \
  -I "$fw" -I "$lstar/lstar.apk" -S src/main/res "${res_dirs[@]}" \
  --extra-packages "$packages" -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/manifests/driver/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.draretor.driver
PROPS

# The classic program's tests (ClassicProgramTest) start it from its own manifest, linked the same way.
aapt package -f --auto-add-overlay --no-version-vectors -M src/main/manifests/classic/AndroidManifest.xml \
  -I "$fw" -I "$lstar/lstar.apk" -S src/main/res "${res_dirs[@]}" -F "$target/resources-classic.ap_"
mkdir -p "$target/test-classes/com/draretor"
sed -e 's#manifests/driver/#manifests/classic/#' -e 's#resources\.ap_#resources-classic.ap_#' \
  "$target/test-classes/com/android/tools/test_config.properties" > "$target/test-classes/com/draretor/classic_test_config.properties"
