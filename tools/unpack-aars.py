#!/usr/bin/env python3
"""Unpacks each AAR in TARGET/aar-files: its classes.jar and libs/*.jar into TARGET/classes (so the
module's jar carries every library class), its res/, AndroidManifest.xml and R.txt into
TARGET/aars/<group>.<artifact>/ for the app's resource step."""
import io, os, re, shutil, sys, zipfile

target = sys.argv[1]
classes, aars = os.path.join(target, "classes"), os.path.join(target, "aars")
os.makedirs(classes, exist_ok=True)
stamp = os.path.join(target, "aars.stamp")
files = sorted(os.listdir(os.path.join(target, "aar-files"))) if os.path.isdir(os.path.join(target, "aar-files")) else []
if os.path.exists(stamp) and open(stamp).read() == "\n".join(files):
    sys.exit(0)
shutil.rmtree(aars, ignore_errors=True)


def unpack_jar(data):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for name in jar.namelist():
            if name.endswith("/") or name.startswith("META-INF/") and not name.endswith(".kotlin_module") \
                    and not name.startswith("META-INF/services/") or name.endswith("module-info.class"):
                continue
            out = os.path.join(classes, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, "wb") as f:
                f.write(jar.read(name))


for name in files:
    if not name.endswith(".aar"):
        continue
    ga = re.sub(r"-\d[^-]*(-[a-z]+\d*)?\.aar$", "", name)
    dest = os.path.join(aars, ga)
    os.makedirs(dest, exist_ok=True)
    with zipfile.ZipFile(os.path.join(target, "aar-files", name)) as aar:
        for entry in aar.namelist():
            if entry == "classes.jar" or entry.startswith("libs/") and entry.endswith(".jar"):
                unpack_jar(aar.read(entry))
            elif entry.startswith("res/") or entry in ("AndroidManifest.xml", "R.txt"):
                if entry.endswith("/"):
                    continue
                out = os.path.join(dest, entry)
                os.makedirs(os.path.dirname(out), exist_ok=True)
                with open(out, "wb") as f:
                    f.write(aar.read(entry))
open(stamp, "w").write("\n".join(files))
