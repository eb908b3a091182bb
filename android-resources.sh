#!/usr/bin/env bash
# Does the Android build's part that Maven can't: puts the classes of the AARs (copied to target/aars and
# target/test-aars by maven-dependency-plugin) on the class paths, makes R with Debian's aapt from the app's
# resources and the AARs', and writes the test_config.properties through which Robolectric finds them.
set -e
cd "$(dirname "$0")"
t=target
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r $t/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=()
for aar in $t/test-aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  out=$t/test-classes
  unzip -qo "$aar" -d "$dir"
  if [ -f "$t/aars/$name.aar" ]; then
    out=$t/classes
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
  # exit code 11: a jar holding only META-INF
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qo "$jar" -d $out || [ $? = 11 ]; }
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=ru.zenrodor.velorent
PROPS
