#!/bin/bash
# Compiles R, packs the resources with aapt under R's ids, then checks every id in the packed table.
set -e
cd "$(dirname "$0")"
mkdir -p target/classes target/res/values
jar=target/android-all-14-robolectric-10818077.jar
[ -f $jar ] || mvn -q -B dependency:copy -Dartifact=org.robolectric:android-all:14-robolectric-10818077 \
  -DoutputDirectory=target >target/mvn.log 2>&1 || { cat target/mvn.log; exit 1; }
r=src/main/java/com/sellerex/books102982/R.java
javac -d target/classes $r
fields=$(sed -n -e '/static final class/{s/.*class \([a-z]*\).*/\1/;h}' \
  -e '/static int/{G;s/.*int \([A-Za-z0-9_]*\) = \([0-9]*\);\n\(.*\)/\3 \1 \2/p}' $r)
{ echo '<resources>'; sed 's|\(.*\) \(.*\) \(.*\)|<public type="\1" name="\2" id="\3" />|' <<<"$fields"
  echo '</resources>'; } >target/res/values/public.xml
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S target/res -S src/main/res -I $jar -F target/app.apk
dump=$(aapt dump resources target/app.apk)
pass=0 fail=0
while read -r type name id; do
  if grep -q "$(printf 0x%08x $id) com.sellerex.books102982:$type/$name:" <<<"$dump"; then pass=$((pass + 1))
  else fail=$((fail + 1)); echo "missing: $type/$name $id"; fi
done <<<"$fields"
echo "$pass passed, $fail failed"
[ $fail = 0 ]
