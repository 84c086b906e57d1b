#!/usr/bin/env bash
# Runs before compiling: copies src/main/java and stubs/ into target/main-src, then one aapt run
# makes every R class the code uses (all with the same ids) and the resource table that
# Robolectric loads.
set -euo pipefail
app=$(cd "$(dirname "$0")" && pwd)
top=$(dirname "$app")
target=$app/target
aar=$top/android-libs/target/aar

rm -rf "$target/main-src" "$target/generated-sources/r"
mkdir -p "$target/main-src" "$target/generated-sources/r"
cp -r "$top/src/main/java/." "$target/main-src"
# stubs/ joins the app, but for the start (stubs/host), which the test sources hold.
(cd "$top/stubs" && find . -mindepth 1 -maxdepth 1 ! -name host ! -name '*.md' -exec cp -r -t "$target/main-src" {} +)

res_args=()
while read -r dir; do res_args+=(-S "$dir"); done < "$aar/res-dirs.txt"
own=com.galmeto.base:com.galmeto.live:com.galmeto.moudule.user:com.quararen.moment:com.example.module_fakechat:sangeng.shipin.app:com.galmeto.biz.login:com.galmeto.module_fakechat:com.braretra.module.adapter
aapt package -f -m --auto-add-overlay \
    -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res_args[@]}" -A "$top/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$(paste -sd: "$aar/packages.txt"):$own"
