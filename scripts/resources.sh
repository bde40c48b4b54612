#!/usr/bin/env bash
# Build step (called by Maven in generate-sources): puts the classes of the AAR dependencies on the
# class path and makes R and the resource apk with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/generated-sources/r

# Unpacks each AAR of a scope once and copies its classes into the given class folder.
unpack() {
  local scope=$1 classes=$2
  for aar in $T/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    local dir=$T/aar/x/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir" || [ $? -le 11 ]
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$classes" || [ $? -le 11 ]; fi
    done
  done
}
unpack main $T/classes
unpack test $T/test-classes

# The libraries whose classes use their own R.
res_args=() packages=()
for aar in $T/aar/main/*.aar; do
  dir=$T/aar/x/$(basename "$aar" .aar)
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ] && [ -e "$dir/classes.jar" ] && { unzip -p "$dir/classes.jar" || true; } | grep -aq "${pkg//.//}/R\\$"; then
    packages+=("$pkg")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  -J $T/generated-sources/r -F $T/resources.ap_ ${extra:+--extra-packages "$extra"} \
  "${assets[@]}" -S src/main/res "${res_args[@]}"
