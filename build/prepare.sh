#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path, makes R for the app and
# for every library with resources (Debian's aapt), copies the compiled sources (src/main/java less
# build/excluded-sources.txt, plus the stand-ins under stubs/) and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/aar/x

unpack() { # unpack AAR $1 into $T/aar/x/NAME and its classes into $2
  local aar=$1 out=$2 name d
  name=$(basename "$aar" .aar); d=$T/aar/x/$name
  [ -f "$d/.done" ] && return 0
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -d "$out" -x 'module-info.class' 'META-INF/versions/*' 2>/dev/null || [ $? -eq 11 ]; }; done
  find "$out" -maxdepth 1 -name module-info.class -delete
  if [ -d "$d/res" ]; then # aapt v1 and the API 29 framework-res reject parts of current library res
    find "$d/res" -maxdepth 1 -type d -regex '.*-v3[0-9].*' -exec rm -rf {} +
    find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's/ android:lStar="[^"]*"//g' -e '/<attr name="android:lStar"[^>]*\/>/d' \
      -e 's/<id name="([^"]*)"\s*\/>/<item name="\1" type="id"\/>/g'
  fi
  touch "$d/.done"
}
for a in $T/aar/main/*.aar; do unpack "$a" $T/classes; done
for a in $T/aar/all/*.aar; do [ -f "$T/aar/main/$(basename "$a")" ] || unpack "$a" $T/test-classes; done

# R: one aapt run for the app and each library whose R.txt is not empty
res=(); pkgs=()
for a in $T/aar/main/*.aar; do
  d=$T/aar/x/$(basename "$a" .aar)
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
# Capacitor, served by npm as @capacitor/android (Java sources and res): its res join this aapt run
CAP=$T/npm/capacitor-android-7.4.4
if [ ! -f $CAP/.done ]; then
  rm -rf $CAP; mkdir -p $CAP
  (cd $CAP && npm pack --silent @capacitor/android@7.4.4 >/dev/null && tar xzf capacitor-android-7.4.4.tgz)
  touch $CAP/.done
fi
res+=(-S $CAP/package/capacitor/src/main/res); pkgs+=(com.getcapacitor.android)
# the app's assets and Capacitor's (native-bridge.js), merged
rm -rf $T/assets; mkdir -p $T/assets; cp -r $CAP/package/capacitor/src/main/assets/. $T/assets/
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
assets=(-A $T/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_
find $T/generated-sources/r -name R.java > $T/r-sources.txt
javac -nowarn -encoding UTF-8 -d $T/classes @$T/r-sources.txt
# Capacitor's Java sources, against the Android and library classes
ANDROID_ALL=$HOME/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar
if [ ! -f $T/classes/com/getcapacitor/Bridge.class ]; then
  find $CAP/package/capacitor/src/main/java -name '*.java' > $T/capacitor-sources.txt
  javac -nowarn -encoding UTF-8 -proc:none -d $T/classes -cp "$T/classes:$ANDROID_ALL:$(cat $T/compile.classpath)" @$T/capacitor-sources.txt
fi

# the compiled sources: src/main/java less the excluded files and folders
out=$T/generated-sources/app
rm -rf "$out"; mkdir -p "$out"
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||') | sort > $T/all-sources.txt
grep -vE '^\s*(#|$)' build/excluded-sources.txt | sed 's/\s*$//' > $T/excluded.txt || true
python3 - "$T/all-sources.txt" "$T/excluded.txt" "$out" <<'PY'
import os, shutil, sys
srcs = open(sys.argv[1]).read().split("\n"); ex = [e for e in open(sys.argv[2]).read().split("\n") if e]
exact = set(e for e in ex if not e.endswith("/")); dirs = tuple(e for e in ex if e.endswith("/"))
for s in srcs:
    if not s or s in exact or s.startswith(dirs): continue
    os.makedirs(os.path.join(sys.argv[3], os.path.dirname(s)), exist_ok=True)
    shutil.copy2(os.path.join("src/main/java", s), os.path.join(sys.argv[3], s))
st = "stubs"  # the stand-ins for outside code (stubs/launcher is test code, built with the tests)
for d, _, fs in os.walk(st):
    if d.startswith(("stubs/launcher", "stubs/server")): continue
    for f in fs:
        if f.endswith((".kt", ".java")):
            r = os.path.relpath(os.path.join(d, f), st)
            os.makedirs(os.path.join(sys.argv[3], "_stubs", os.path.dirname(r)), exist_ok=True)
            shutil.copy2(os.path.join(d, f), os.path.join(sys.argv[3], "_stubs", r))
PY

# Robolectric finds the app's manifest, resources and assets through this file
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/$T/assets
android_custom_package=com.selvedex.macaron
PROPS
