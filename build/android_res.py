#!/usr/bin/env python3
"""Build step for the Android parts that Maven has no plugin for here.

Unpacks the AARs that maven-dependency-plugin copied to target/aars (their classes into target/classes),
merges their manifests into src/main/AndroidManifest.xml, links the app's and every library's resources in
one run of Debian's aapt against framework-res.apk, writes R for the app and for each library package (with
the final ids), and points Robolectric at the linked apk through com/android/tools/test_config.properties.
Usage: android_res.py <project dir> <framework-res.apk>
"""
import glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

base, framework = sys.argv[1], sys.argv[2]
target = os.path.join(base, "target")
classes = os.path.join(target, "classes")
gen = os.path.join(target, "generated-sources", "r")
out = os.path.join(target, "android")
A = "{http://schemas.android.com/apk/res/android}"
ET.register_namespace("android", A[1:-1])
ET.register_namespace("tools", "http://schemas.android.com/tools")

for d in (gen, out):
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)
os.makedirs(classes, exist_ok=True)

libs = []  # (package, res dir, R.txt path)
manifest = ET.parse(os.path.join(base, "src/main/AndroidManifest.xml"))
root = manifest.getroot()
app_package = root.get("package")
application = root.find("application")
names = {(e.tag, e.get(A + "name")): e for e in list(root) + list(application)}
for aar in sorted(glob.glob(os.path.join(target, "aars", "*.aar"))):
    unpacked = aar[:-4]
    shutil.rmtree(unpacked, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(unpacked)
    for jar in [os.path.join(unpacked, "classes.jar")] + glob.glob(os.path.join(unpacked, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/") or n.endswith(".kotlin_module")])
    lib = ET.parse(os.path.join(unpacked, "AndroidManifest.xml")).getroot()
    for e in lib.iter():
        for k, v in e.attrib.items():
            e.set(k, v.replace("${applicationId}", app_package))
    lib_app = lib.find("application")
    for parent, children in ((root, lib.findall("uses-permission")),
                             (application, list(lib_app) if lib_app is not None else [])):
        for e in children:
            key = (e.tag, e.get(A + "name"))
            if key not in names:
                names[key] = e
                parent.append(e)
            else:  # the same component from several libraries: its meta-data adds up
                kept = {(c.tag, c.get(A + "name")) for c in names[key]}
                names[key].extend(c for c in e if (c.tag, c.get(A + "name")) not in kept)
    res = os.path.join(unpacked, "res")
    libs.append((lib.get("package"), res if os.path.isdir(res) and os.listdir(res) else None,
                 os.path.join(unpacked, "R.txt")))
merged = os.path.join(out, "AndroidManifest.xml")
manifest.write(merged, encoding="utf-8", xml_declaration=True)

cmd = ["aapt", "package", "-f", "--auto-add-overlay", "-M", merged, "-I", framework,
       "-S", os.path.join(base, "src/main/res")]
for _, res, _ in libs:
    if res:
        cmd += ["-S", res]
assets = os.path.join(base, "src/main/assets")
if os.path.isdir(assets):
    cmd += ["-A", assets]
apk = os.path.join(out, "resources.ap_")
cmd += ["-m", "-J", gen, "-F", apk, "--output-text-symbols", out]
subprocess.run(cmd, check=True)

# Final ids from the app's R.txt, written again for every library package that has resources of its own.
ids = {}
for line in open(os.path.join(out, "R.txt")):
    kind, type_, name, value = line.rstrip("\n").split(" ", 3)
    ids[(type_, name)] = (kind, value)
packages = {}
for package, _, rtxt in libs:
    if not package or package == app_package or not os.path.exists(rtxt):
        continue
    for line in open(rtxt):
        parts = line.split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) in ids:
            packages.setdefault(package, {}).setdefault(parts[1], set()).add(parts[2])
for package, types in packages.items():
    src = ["package %s;\n\npublic final class R {\n" % package]
    for type_, entries in sorted(types.items()):
        src.append("  public static final class %s {\n" % type_)
        for name in sorted(entries):
            kind, value = ids[(type_, name)]
            src.append("    public static final %s %s = %s;\n" % (kind, name, value))
        src.append("  }\n")
    src.append("}\n")
    path = os.path.join(gen, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write("".join(src))

config = os.path.join(classes, "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_resource_apk=%s\nandroid_custom_package=%s\n" % (apk, app_package))
