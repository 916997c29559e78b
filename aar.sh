#!/usr/bin/env bash
# Build step, run by Maven: unpacks the AARs that maven-dependency-plugin copied to target/aars/<set>.
# "main": the support library's classes go to target/classes, and Debian's aapt links src/main/res
# with every AAR's res/ into R (target/generated-sources/r) and target/resources.ap_ for Robolectric.
# "test": the classes of Robolectric's androidx.test AARs go to target/test-classes.
set -euo pipefail
cd "$(dirname "$0")"
set=$1
classes=target/classes
[ "$set" = test ] && classes=target/test-classes
mkdir -p "$classes"
res=(-S src/main/res)
packages=()
for aar in target/aars/"$set"/*.aar; do
  dir=target/aars/unpacked/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$classes"; fi
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"); fi
done
[ "$set" = main ] || exit 0
mkdir -p target/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  -F target/resources.ap_ --extra-packages "$extra"
