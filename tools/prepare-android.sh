#!/usr/bin/env bash
# Puts the AAR dependencies' classes on the class path and makes R with Debian's aapt.
# Run by Maven (generate-sources) from the project root, after copy-dependencies filled target/aar-files.
set -euo pipefail
T=target
A=$T/aar
FW=/usr/share/android-framework-res/framework-res.apk
if [ ! -f $A/.done ]; then
  for f in $T/aar-files/*.aar; do
    d=$A/$(basename "$f" .aar)
    mkdir -p "$d"
    unzip -qo "$f" -d "$d"
    # The GPU renderer class is replaced by the stand-in in stubs/; the real filters stay.
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*' 'jp/co/cyberagent/android/gpuimage/GPUImage.class' 'jp/co/cyberagent/android/gpuimage/GPUImage$*'
    done
  done
  # aapt reads neither aapt2's bare <id/> nor the API 31 attribute android:lStar.
  sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; s#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' $A/*/res/values*/*.xml
  touch $A/.done
fi
S=()
P=""
for d in $A/*/; do
  [ -d "$d/res" ] || continue
  S+=(-S "$d/res")
  P="$P:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
done
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -A src/main/assets -I $FW -J $T/generated-sources/r --extra-packages "${P#:}" -F $T/resources.ap_
