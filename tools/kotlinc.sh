#!/usr/bin/env bash
# Compiles the .kt files of the source mirror (with its Java files and the R classes as Java sources) into target/classes.
# android-all carries android.annotation nullability that android.jar hides from Kotlin: it is ignored, as with android.jar.
# kotlinc writes to its own folder: with the output folder on its classpath it cannot read the nested classes there.
set -euo pipefail
target=$1; a=$target/android
kts=$(find "$a/src" -name '*.kt')
[[ -n $kts ]] || exit 0
rm -rf "$a/kotlin-classes"
java -Xmx3g -cp "$(ls "$a"/kotlinc/*.jar | tr '\n' ':')" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect \
  -jvm-target 17 -Xnullability-annotations=@android.annotation:ignore -nowarn -d "$a/kotlin-classes" \
  -cp "$target/classes:$(cat "$a/classpath.txt")" $kts "$a/src" "$target/generated-sources/aapt"
cp -r "$a/kotlin-classes/." "$target/classes/"
