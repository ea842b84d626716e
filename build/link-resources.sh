#!/usr/bin/env bash
# Build step (Maven's generate-sources): puts each unpacked AAR's classes.jar on the class path,
# links the app's res/ with the AARs' res/ through Debian's aapt against framework-res.apk, writes
# R for the app and every library package, and tells Robolectric where the linked resources are.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
out=target
mkdir -p $out/classes $out/generated-sources/r
res_args=() packages=()
[ -d src/main/assets ] && res_args+=(-A src/main/assets)
for file in $out/aar/*.aar; do
  aar=${file%.aar}
  [ -d "$aar" ] || unzip -qo "$file" 'classes.jar' 'AndroidManifest.xml' 'res/*' -d "$aar" 2>/dev/null || true
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -x 'META-INF/*' -d $out/classes 2>/dev/null || true
  [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" -J $out/generated-sources/r -F $out/resources.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
mkdir -p $out/classes/com/android/tools
cat > $out/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$out/resources.apk
android_custom_package=com.ixrenia.dubbing
PROPS
