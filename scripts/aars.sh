#!/usr/bin/env bash
# Turns the AAR dependencies into classes (test-only ones into test-classes), then runs Debian's aapt
# on src/main/res and the AARs' res: R for the app and each library package, and the resources file
# (target/resources.ap_) that Robolectric reads through test_config.properties.
set -euo pipefail
T=$1
B=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/assets"
unpack() { # $1 aar, $2 destination of its classes
  local d="$T/aar/$(basename "$1" .aar)"
  if [ ! -d "$d" ]; then
    unzip -q -o "$1" -d "$d"
    [ -d "$d/res" ] && cp -r "$d/res" "$d/res-fixed"
  fi
  [ -f "$d/classes.jar" ] && unzip -qq -o "$d/classes.jar" -d "$2" -x META-INF/MANIFEST.MF >/dev/null 2>&1
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qq -o "$j" -d "$2" -x META-INF/MANIFEST.MF >/dev/null 2>&1; done
  return 0
}
for a in "$T"/aars/main/*.aar; do unpack "$a" "$T/classes"; done
for a in "$T"/aars/test/*.aar; do
  [ -f "$T/aars/main/$(basename "$a")" ] || unpack "$a" "$T/test-classes"
done

res=() pkgs=()
for a in "$T"/aars/main/*.aar; do
  d="$T/aar/$(basename "$a" .aar)"
  [ -d "$d/res-fixed" ] && res+=("$d/res-fixed")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  pkgs+=("$p")
done
java "$B/scripts/FixAttrs.java" "${res[@]}"
args=()
for r in "${res[@]}"; do args+=(-S "$r"); done
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${args[@]}" \
  -A "$T/assets" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.selritor.sofatv
PROPS
