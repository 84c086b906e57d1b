#!/usr/bin/env bash
# Unzips each AAR in $1/aars into $1/aar/<name>/, its classes.jar (and libs/*.jar) into
# $1/classes, and lists the AARs' res folders and packages for aapt.
set -euo pipefail
target=$1
rm -rf "$target/aar"
mkdir -p "$target/aar" "$target/classes"
: > "$target/aar/res-dirs.txt"
: > "$target/aar/packages.txt"
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
    done
    # support-compat 28 (for ARouter) repeats androidx core's attributes: its res stays out.
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ $name != support-compat-* ]]; then
        echo "$dir/res" >> "$target/aar/res-dirs.txt"
        grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2 >> "$target/aar/packages.txt"
    fi
done
