#!/usr/bin/env bash
# The resource step of the Maven build (pom.xml runs it in generate-sources; Maven has copied the
# AARs to target/aar first). It unpacks the AARs, builds the bundled database from its SQL source,
# and has Debian's aapt write R.java for the app and its libraries and the resource apk that
# Robolectric loads through com/android/tools/test_config.properties.
# Usage: bash build-resources.sh /usr/share/android-framework-res/framework-res.apk
set -euo pipefail
framework_res=$1
t=target
rm -rf $t/aar/x $t/generated-sources/r $t/assets
mkdir -p $t/aar/x $t/classes $t/test-extra/com/android/tools $t/generated-sources/r $t/assets
res_dirs=() packages=()
for aar in $t/aar/main/*.aar $t/aar/test/*.aar; do
    d=$t/aar/x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    # An AAR's classes.jar holds no R class; aapt writes those below.
    case $aar in */main/*) classes=$t/classes ;; *) classes=$t/test-extra ;; esac
    [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d "$classes"
    [ "$classes" = $t/classes ] && [ -d "$d/res" ] || continue
    # aapt (v1) stops on <id name="..."/>; the same id written as an item passes.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_dirs+=(-S "$d/res")
    [ ! -s "$d/R.txt" ] || packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
sqlite3 $t/assets/praise_card.db < src/main/db/praise_card.sql
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
    -A $t/assets -I "$framework_res" -J $t/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_
cat > $t/test-extra/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_merged_assets=$PWD/$t/assets
android_custom_package=kr.co.cysara.www.praise_card
PROPS
