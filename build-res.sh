#!/usr/bin/env bash
# Unpacks the AndroidX AARs (classes into target/classes), then links the app's and the AARs'
# resources with Debian's aapt, which writes every R class. The application id is the manifest's
# package (com.app.fengyiFree); the app's R class lives in com.torbedor.tv.
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/generated-sources/r
res=(); pkgs=(com.torbedor.app.base com.torbedor.tv.web.impl com.mivaro.oneplayer.ad com.zalnera.sdk.pplibrary)
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes 
    if [ -d "$d/res" ]; then
      find "$d/res" -name 'values*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    fi
  fi
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# test-only AARs (androidx.test for Robolectric): classes only, onto the test class path
mkdir -p $T/test-classes
for aar in $T/aar-test/*.aar; do
  [ -e "$aar" ] || continue
  d=${aar%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/test-classes
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --custom-package com.torbedor.tv -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
