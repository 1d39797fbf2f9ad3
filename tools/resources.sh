#!/usr/bin/env bash
# Run by Maven at generate-sources, after the dependency plugin has listed the AAR files in
# <build dir>/aars.txt and <build dir>/test-aars.txt. Unpacks them, puts their classes on the class
# paths, makes R for the app and every library with Debian's aapt v1, and writes the resource apk
# and the config that Robolectric reads.
set -euo pipefail
target=$1
top=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

res=$target/aar-res
# The AARs are unpacked again only when their list has changed since the last run.
stamp=$target/aars.unpacked
fresh=false
if ! cat "$target/aars.txt" "$target/test-aars.txt" | cmp -s - "$stamp"; then
    fresh=true
    rm -rf "$res" "$target/aars" "$target/test-aars"
fi
rm -rf "$target/generated-sources/r"
mkdir -p "$res" "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r" \
    "$target/test-config/com/android/tools"

unpack() { # <list file> <into>
    mkdir -p "$2"
    tr ':' '\n' < "$1" | while read -r file || [ -n "$file" ]; do
        if [ -n "$file" ]; then
            mkdir -p "$2/$(basename "$file" .aar)"
            (cd "$2/$(basename "$file" .aar)" && jar xf "$file")
        fi
    done
}
if $fresh; then
    unpack "$target/aars.txt" "$target/aars"
    unpack "$target/test-aars.txt" "$target/test-aars"
fi

unpack_classes() { # <aar folder> <into>
    for jar in "$1"/classes.jar "$1"/libs/*.jar; do
        if [ -f "$jar" ]; then (cd "$2" && jar xf "$jar"); fi
    done
}

packages=()
resources=()
# Material first: its resources override the ones it builds on.
for aar in "$target"/aars/material-*/ $(ls -d "$target"/aars/*/ | grep -v '/material-'); do
    name=$(basename "$aar")
    if [ -f "$aar/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)")
    fi
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        resources+=(-S "$res/$name")
    fi
    if ! $fresh; then
        continue
    fi
    unpack_classes "$aar" "$target/classes"
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        cp -r "$aar/res" "$res/$name"
        # AAR resources are written for aapt2; these three rewrites let aapt v1 read them.
        find "$res/$name" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' {} +
        find "$res/$name" -name '*.xml' -not -path '*/values*/*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
done
if $fresh; then
    for aar in "$target"/test-aars/*/; do
        if [ -d "$aar" ]; then unpack_classes "$aar" "$target/test-aar-classes"; fi
    done
    cat "$target/aars.txt" "$target/test-aars.txt" > "$stamp"
fi

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$top/src/main/AndroidManifest.xml" \
    -S "$top/src/main/res" "${resources[@]}" \
    -A "$top/src/main/assets" \
    -I "$framework" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" \
    --extra-packages "$extra"

cat > "$target/test-config/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=au.com.elrania.rtomanager
EOF
