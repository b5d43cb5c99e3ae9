#!/usr/bin/env bash
# Unpacks each AAR copied into $1 and makes R.java (app and each library that reads its own R)
# and the binary resources that Robolectric loads, from the project at $2.
set -euo pipefail
aars=$1 root=$2
framework=/usr/share/android-framework-res/framework-res.apk
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && unzip -qo "$aar")
  fi
done
res_args=() packages=()
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
gen=$root/target/gen
rm -rf "$gen" && mkdir -p "$gen"
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${res_args[@]}" "${assets[@]}" -I "$framework" -J "$gen" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$root/target/resources.ap_"
