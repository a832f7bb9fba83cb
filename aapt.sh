#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources). Unpacks the AARs that maven-dependency-plugin
# copied to target/aars and target/test-aars, puts their classes on the class path, links their
# res/ with the app's through Debian's aapt2 into R.java and the resources apk, and tells
# Robolectric where that apk and the manifest are.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
rm -rf "$t/aar" "$t/flat" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/flat" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"
unpack_classes() { # AAR folder, class output folder
    for jar in "$1"/classes.jar "$1"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    return 0
}
libraries=()
packages=()
for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$t/aar/$name"
    unpack_classes "$t/aar/$name" "$t/classes"
    if [ -d "$t/aar/$name/res" ]; then
        aapt2 compile --dir "$t/aar/$name/res" -o "$t/flat/$name.zip"
        libraries+=("$t/flat/$name.zip")
    fi
    if [ -s "$t/aar/$name/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$t/aar/$name/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in "$t"/test-aars/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$t/aar/test-$name"
    unpack_classes "$t/aar/test-$name" "$t/test-classes"
done
aapt2 compile --dir src/main/res -o "$t/flat/app.zip"
aapt2 link -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml --java "$t/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" --auto-add-overlay \
    "${libraries[@]}" -R "$t/flat/app.zip" -o "$t/app.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/app.ap_
android_custom_package=abbas.neginsms.android
EOF
