#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes R and the resource package with Debian's aapt.
# Called by Maven in generate-sources: $1 = project folder, $2 = framework-res.apk for aapt's -I.
set -euo pipefail
base=$1
t=$base/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=()
pkgs=()

# $1 = class path file written by maven-dependency-plugin, $2 = classes folder, $3 = 1 to use its res
unpack() {
  local aars a d j
  IFS=: read -ra aars < "$1" || true
  for a in "${aars[@]}"; do
    [ -n "$a" ] || continue
    d=$t/aar/$(basename "$a" .aar)
    mkdir -p "$d"
    unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
    for j in "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
    [ "$3" = 1 ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
  done
}

unpack "$t/aar-main.txt" "$t/classes" 1
unpack "$t/aar-test.txt" "$t/test-classes" 0

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" \
  -I "$2" \
  -J "$t/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$t/resources.ap_"
