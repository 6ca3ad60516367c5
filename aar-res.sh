#!/bin/bash
# Unpacks the aar and apklib dependencies (classes into target/classes, res for aapt) and makes the R classes
# and the resource apk with Debian's aapt, and compiles the R classes. Called by Maven at generate-sources: aar-res.sh <target dir> <framework-res.apk>
set -e
target=$1
framework=$2
base=$(cd "$(dirname "$0")" && pwd)
rm -rf "$target/generated-sources/r"
mkdir -p "$target/classes" "$target/generated-sources/r"
res_args=()
packages=com.evmelin.appdevcore:com.tools.code:com.mellalix.novelsdk:com.pelridex.sdk:com.privetro.jy_nllmsdk
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    if [ ! -f "$dir.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        # Debian's aapt knows no <id> tag (newer aars use it): write it as an id item
        [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"[^>]*/>|<item type="id" name="\1"/>|g' {} +
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar")
        done
        touch "$dir.done"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done
# aars that only the tests use (Robolectric's androidx.test pieces): their classes go to target/test-classes
mkdir -p "$target/test-classes"
for aar in "$target"/test-aar/*.aar; do
    name=$(basename "$aar" .aar)
    [ -f "$target/aar/$name.aar" ] || [ -f "$target/test-aar/$name.done" ] && continue
    mkdir -p "$target/test-aar/$name" && (cd "$target/test-aar/$name" && jar xf "$aar" classes.jar)
    (cd "$target/test-classes" && jar xf "$target/test-aar/$name/classes.jar")
    touch "$target/test-aar/$name.done"
done
for apklib in "$target"/aar/*.apklib; do
    [ -f "$apklib" ] || continue
    dir="$target/apklib"
    if [ ! -f "$dir.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$apklib")
        rm -rf "$dir"/src/com/handmark/pulltorefresh/library/extras "$dir"/src/com/handmark/pulltorefresh/library/PullToRefreshWebView.java
        touch "$dir.done"
    fi
    res_args+=(-S "$dir/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -I "$framework" -J "$target/generated-sources/r" --extra-packages "$packages" -F "$target/resources.ap_"
# R classes are compiled here (the build adds no source root for them)
find "$target/generated-sources/r" -name '*.java' > "$target/r-sources.txt"
javac -nowarn -source 1.8 -target 1.8 -encoding UTF-8 -d "$target/classes" @"$target/r-sources.txt" 2>&1 | grep -v '^warning' || true
