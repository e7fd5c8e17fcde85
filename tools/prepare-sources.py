#!/usr/bin/env python3
"""Lays out the sources the build compiles: a tree of links, under the folder given, to every .java and
.kt file in src/main/java less those on left-out.txt (one path a line, relative to src/main/java; a line
that names a folder leaves out all below it; '#' starts a comment)."""
import os, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
src = os.path.join(root, "src", "main", "java")
out = sys.argv[1]

left_out = set()
for line in open(os.path.join(root, "left-out.txt")):
    line = line.split("#")[0].strip()
    if line:
        left_out.add(line.rstrip("/"))


def is_left_out(rel):
    parts = rel.split("/")
    return any("/".join(parts[:i]) in left_out for i in range(1, len(parts) + 1))


wanted = set()
for dirpath, _, files in os.walk(src):
    for name in files:
        if name.endswith((".java", ".kt")):
            rel = os.path.relpath(os.path.join(dirpath, name), src)
            if not is_left_out(rel):
                wanted.add(rel)

for dirpath, _, files in os.walk(out) if os.path.isdir(out) else ():
    for name in files:
        rel = os.path.relpath(os.path.join(dirpath, name), out)
        if rel not in wanted:
            os.remove(os.path.join(dirpath, name))
for rel in wanted:
    link = os.path.join(out, rel)
    if not os.path.lexists(link):
        os.makedirs(os.path.dirname(link), exist_ok=True)
        os.symlink(os.path.join(src, rel), link)
print(f"prepare-sources: {len(wanted)} files in the build, {len(left_out)} entries on left-out.txt")
