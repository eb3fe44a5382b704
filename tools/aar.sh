#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar, and has aapt make R and
# the resource table that Robolectric loads (called by the pom in generate-sources).
set -euo pipefail
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/aapt $T/aapt
res=() pacotes=()
for tipo in main test; do
  destino=$T/classes; [ $tipo = test ] && destino=$T/test-classes
  for aar in $T/aar/$tipo/*.aar; do
    [ -e "$aar" ] || continue
    dir=$T/aar/$tipo/$(basename "$aar" .aar)
    rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] || continue
      unzip -qo "$jar" -d $destino
    done
    if [ $tipo = main ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
      res+=(-S "$dir/res")
      pacotes+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${pacotes[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J $T/generated-sources/aapt -F $T/aapt/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/aapt/resources.ap_
android_custom_package=br.com.quaneto.app.quaneto
PROPS
