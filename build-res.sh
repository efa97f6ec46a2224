#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources: build-res.sh <basedir> <build dir>
# Unpacks the AARs that maven-dependency-plugin copied to <build dir>/aar/main (compile scope) and
# <build dir>/aar/all (all scopes), runs aapt once over the app's and the AARs' resources, and
# writes Robolectric's test_config.properties.
set -euo pipefail
BASE=$1; T=$2
FW=/usr/share/android-framework-res/framework-res.apk
EX=$T/aar-exploded; GEN=$T/generated-sources/r
rm -rf "$EX" "$GEN"
mkdir -p "$EX" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

RES=(); PKGS=()
for aar in "$T"/aar/main/*.aar; do
  d=$EX/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes"
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# test-only AARs (androidx.test:monitor ...): classes only
for aar in "$T"/aar/all/*.aar; do
  [ -e "$T/aar/main/$(basename "$aar")" ] && continue
  d=$EX/test-$(basename "$aar" .aar)
  unzip -q -o "$aar" classes.jar -d "$d"
  unzip -q -o "$d/classes.jar" -d "$T/test-classes"
done

aapt package -f -m -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${RES[@]}" \
  --auto-add-overlay --extra-packages "$(printf "%s\n" "${PKGS[@]}" | sort -u | paste -sd:)" \
  -I "$FW" -J "$GEN" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.google.maps.android.utils.demo
PROPS
