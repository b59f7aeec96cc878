#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (run in generate-sources):
# unpack the AARs into the class output, filter their res for aapt v1, pin R.java's ids, run aapt,
# write the R classes, swap the anim/attr type ids, write Robolectric's test_config and the
# source mirror (sources less the pom's excludes), and make the stub server's TLS files.
set -euo pipefail
base=$1; target=$2
a=$target/android; tools=$base/tools
mkdir -p "$a" "$target/classes" "$target/test-classes"

# 1. unpack AARs (classes.jar and libs/*.jar into the class dirs, res/ filtered), once per AAR set
stamp=$(ls "$a"/aar-main "$a"/aar-test 2>/dev/null | md5sum | cut -c1-32)
if [[ ! -f $a/aars.stamp || $(cat "$a/aars.stamp") != "$stamp" ]]; then
  rm -rf "$a/aar" "$a/res"; mkdir -p "$a/aar" "$a/res"
  for kind in main test; do
    out=$target/classes; [[ $kind == test ]] && out=$target/test-classes
    for f in "$a"/aar-$kind/*.aar; do
      [[ -e $f ]] || continue
      n=$(basename "$f" .aar); d=$a/aar/$n
      unzip -q -o "$f" -d "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do [[ -f $j ]] && unzip -q -o "$j" -d "$out" -x 'META-INF/*.MF' 'META-INF/*.SF' >/dev/null 2>&1 || true; done
      if [[ $kind == main && -d $d/res && -n $(ls -A "$d/res") ]]; then python3 "$tools/filter_aar_res.py" "$d/res" "$a/res/$n"; fi
    done
  done
  python3 "$tools/filter_aar_res.py" --dedupe $(ls -d "$a"/res/material-*) $(ls -d "$a"/res/* | grep -v '/material-')
  echo "$stamp" > "$a/aars.stamp"
fi

# 2. public.xml/ids.xml from R.java for the names that app or library res define
resdirs=("$base/src/main/res"); for d in $(ls -d "$a"/res/material-* 2>/dev/null) $(ls -d "$a"/res/* | grep -v '/material-'); do resdirs+=("$d"); done
python3 "$tools/r_to_public.py" "$base/src/main/java/com/ralvitix/vgld/R.java" "$a/public-res" "$a/unpinned.txt" "${resdirs[@]}"

# 3. aapt, R classes, type swap, lStar alias (when res, manifest or R.java changed)
rstamp=$( (find "$base/src/main/res" "$base/src/main/assets" "$base/src/main/AndroidManifest.xml" "$a/public-res" -type f -exec md5sum {} + | sort; ls "$a/res") | md5sum | cut -c1-32)
gen=$target/generated-sources/aapt
if [[ ! -f $a/res.stamp || $(cat "$a/res.stamp") != "$rstamp" || ! -d $gen ]]; then
  rm -rf "$gen" "$a/r"; mkdir -p "$gen" "$a/r"
  sargs=(); for d in "$a/public-res" "${resdirs[@]}"; do sargs+=(-S "$d"); done
  aargs=(); [[ -d $base/src/main/assets ]] && aargs=(-A "$base/src/main/assets")
  aapt package -f -m --no-crunch --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk "${sargs[@]}" "${aargs[@]}" \
    --custom-package com.ralronia.aegis -J "$a/r" -F "$a/resources.ap_"
  python3 "$tools/swap_types.py" "$a/resources.ap_" "$a/r/com/ralronia/aegis/R.java"
  python3 "$tools/copy_r.py" "$a/r/com/ralronia/aegis/R.java" "$gen" "$a/aar"
  echo "$rstamp" > "$a/res.stamp"
fi

# 4. Robolectric's build-system properties
mkdir -p "$a/test-config/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.ralvitix.vgld\n' \
  "$base/src/main/AndroidManifest.xml" "$a/resources.ap_" > "$a/test-config/com/android/tools/test_config.properties"

# 5. the source mirror that javac and kotlinc compile: src/main/java and stubs/java less the pom's excludes
rm -rf "$a/src"; mkdir -p "$a/src"
excl=$a/excludes.txt; : > "$excl"
sed -n '/EXCLUDES-BEGIN/,/EXCLUDES-END/p' "$base/pom.xml" | sed -n 's|.*<exclude>\(.*\)</exclude>.*|\1|p' > "$excl"
for root in "$base/src/main/java" "$base/stubs/java"; do
  [[ -d $root ]] || continue
  (cd "$root" && find . -name '*.java' -o -name '*.kt') | sed 's|^\./||' | grep -vxFf "$excl" | while read -r f; do
    mkdir -p "$a/src/$(dirname "$f")"; ln -f "$root/$f" "$a/src/$f"; done
done

# 6. TLS key for the stub server (stubs/server) for the host names the code names, and the JVMs' hosts file
hosts="www.learnapp.example www.learning-portal.example www.course-host.example www.coursehub.example www.receipts-portal.example
 www.player-service.example meta.example dev.example dev.mediahost.example stats.example prod.videoservice.example
 staging.videoservice.example dev.ralronia.com meta.ralronia.com"
if [[ ! -f $a/stub-trust.p12 ]]; then
  san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)
  keytool -genkeypair -keystore "$a/stub-server.p12" -storetype PKCS12 -storepass changeit -alias stub -keyalg RSA -keysize 2048 \
    -validity 3650 -dname CN=stub -ext "SAN=${san%,}" >/dev/null 2>&1
  keytool -exportcert -keystore "$a/stub-server.p12" -storepass changeit -alias stub -file "$a/stub.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -keystore "$a/stub-trust.p12" -storetype PKCS12 -storepass changeit -alias stub -file "$a/stub.cer" >/dev/null 2>&1
fi
{ echo "127.0.0.1 localhost"; for h in $hosts; do echo "127.0.0.1 $h"; done; } > "$a/hosts"
bash "$tools/make-media.sh" "$target"
