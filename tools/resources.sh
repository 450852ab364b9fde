#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs, compiles and links the resources with aapt2,
# pins ids to R.java and writes Robolectric's test_config.properties.
set -euo pipefail
T=${1:-target}; FW=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/aapt; A=$T/aapt
rm -rf "$GEN" "$A"; mkdir -p "$GEN" "$A/flats" $T/classes $T/test-classes
pkgs=()
for dir in aar aar-test; do
  for f in $T/$dir/*.aar; do
    [ -e "$f" ] || continue
    d=$T/$dir/$(basename "$f" .aar); out=$T/classes; [ $dir = aar-test ] && out=$T/test-classes
    rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "../$(basename "$f")")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$j" ] && (j=$(realpath "$j"); cd $out && jar xf "$j"); done
    if [ $dir = aar ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      aapt2 compile --dir "$d/res" -o "$A/flats/$(basename "$d").zip"
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
rm -rf $T/classes/META-INF/*.kotlin_module
# stable ids from R.java: "class x" opens a type, "int name = value;" gives its id
awk '/static final class/ {t=$5} /static final int [A-Za-z0-9_]+ = / {v=$NF; sub(";","",v);
  if (t == "style" && $5 ~ /^[A-Z].*_/) { n=$5; gsub("_", ".", n); printf "com.selroto.sbs:style/%s = 0x%08x\n", n, v }
  if (v ~ /^0x/) printf "com.selroto.sbs:%s/%s = %s\n", t, $5, v; else printf "com.selroto.sbs:%s/%s = 0x%08x\n", t, $5, v}' \
  src/main/java/com/selroto/sbs/R.java | grep -v ':styleable/' > $A/ids.txt
aapt2 compile --dir src/main/res -o $A/app.zip
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt2 link -o $A/resources.ap_ -I $FW --manifest src/main/AndroidManifest.xml "${assets[@]}" \
  $(printf -- '-R %s ' $A/flats/*.zip) -R $A/app.zip --auto-add-overlay --java "$GEN" --extra-packages "$extra" \
  --stable-ids $A/ids.txt --no-version-vectors
rm -rf "$GEN/com/selroto/sbs"
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(realpath $A)/resources.ap_
android_custom_package=com.selroto.sbs
P
