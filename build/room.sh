#!/usr/bin/env bash
# Build step run by Maven (generate-sources, after build/prepare.sh): Room's annotation processor (room-compiler
# 2.6.1) through the Kotlin compiler's kapt plugin, called directly, so that the processor sees the AAR classes
# unpacked in target/classes (kapt under kotlin-maven-plugin does not). Its input is the Room declarations among
# the compiled sources (the folders of target/generated-sources/app holding an @Database, @Dao or @Entity); its
# output is the generated Java (LocalDatabase_Impl, *Dao_Impl) in target/generated-sources/app/_room, which the build
# compiles with the app. room-compiler 2.6.1 reads Kotlin metadata only up to 2.0, hence language/API 2.0 here.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target; R=$HOME/.m2/repository; W=$T/room; OUT=$T/generated-sources/app/_room
jar() { # group artifact version -> path of the jar in the local repository
  local p=$R/${1//.//}/$2/$3/$2-$3.jar
  [ -f "$p" ] || { echo "room.sh: missing $1:$2:$3 (the pom's dependency:get executions fetch it)" >&2; kill $$; }
  echo "$p"
}
# the Kotlin compiler (as kotlin-maven-plugin 2.2.21 resolves it) and its kapt plugin
CCP=$(jar org.jetbrains.kotlin kotlin-compiler-embeddable 2.2.21):$(jar org.jetbrains.kotlin kotlin-stdlib 2.2.21):$(jar org.jetbrains.kotlin kotlin-script-runtime 2.2.21):$(jar org.jetbrains.kotlin kotlin-reflect 1.6.10):$(jar org.jetbrains.kotlin kotlin-daemon-embeddable 2.2.21):$(jar org.jetbrains.kotlinx kotlinx-coroutines-core-jvm 1.8.0):$(jar org.jetbrains annotations 13.0)
KAPT=$(jar org.jetbrains.kotlin kotlin-annotation-processing-embeddable 2.2.21)
# room-compiler 2.6.1 and its runtime dependencies (as `dependency:get` of it resolves them)
AP=(
  "androidx.room room-compiler 2.6.1" "androidx.room room-compiler-processing 2.6.1" "androidx.room room-migration 2.6.1"
  "androidx.room room-common 2.6.1" "com.google.auto auto-common 0.11" "com.google.auto.value auto-value-annotations 1.6.3"
  "com.google.devtools.ksp symbol-processing-api 1.9.0-1.0.13" "com.intellij annotations 12.0"
  "com.squareup javapoet 1.13.0" "com.squareup kotlinpoet 1.14.2" "com.squareup kotlinpoet-javapoet 1.14.2"
  "commons-codec commons-codec 1.15" "org.xerial sqlite-jdbc 3.41.2.2" "com.google.code.gson gson 2.9.0"
  "com.google.guava guava 31.1-jre" "com.google.guava failureaccess 1.0.1"
)
P=org.jetbrains.kotlin.kapt3; opts=()
for a in "${AP[@]}"; do opts+=(-P "plugin:$P:apclasspath=$(jar $a)"); done
# what the sources compile against: Android, the AAR classes and the project's jars, but with room-compiler's
# kotlin-stdlib 1.8.22 in place of 2.2.21 (Room reads the metadata of kotlin.coroutines.Continuation for suspend DAOs)
ANDROID_ALL=$(jar org.robolectric android-all 15-robolectric-14663667-2)
CP=$T/classes:$ANDROID_ALL:$(jar org.jetbrains.kotlin kotlin-stdlib 1.8.22):$(tr ':' '\n' < $T/compile.classpath | grep -v '/kotlin-stdlib-[0-9]' | paste -sd:)
# the Room sources: every file in a folder of target/generated-sources/app that declares a database, DAO or entity
srcs=$(grep -rlE '^\s*@(Database|Dao|Entity)\b' --include='*.kt' $T/generated-sources/app | xargs -r -n1 dirname | sort -u \
  | while read -r d; do find "$d" -maxdepth 1 -name '*.kt'; done)
rm -rf $W $OUT; mkdir -p $W/stubs $W/classes $W/incremental $W/out $OUT
[ -n "$srcs" ] || exit 0
java -Xmx2g -cp "$CCP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -jvm-target 17 -nowarn -no-stdlib -no-reflect \
  -language-version 2.0 -api-version 2.0 -Xplugin="$KAPT" -P "plugin:$P:aptMode=stubsAndApt" \
  -P "plugin:$P:sources=$OUT" -P "plugin:$P:classes=$W/classes" -P "plugin:$P:stubs=$W/stubs" \
  -P "plugin:$P:incrementalData=$W/incremental" -P "plugin:$P:correctErrorTypes=true" "${opts[@]}" \
  -cp "$CP" -d $W/out $srcs
find $OUT -name '*.java' | grep -q . || { echo "room.sh: Room generated no code" >&2; exit 1; }
