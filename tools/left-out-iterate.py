#!/usr/bin/env python3
"""Compiles the app and moves every source file with a compile error onto left-out.txt (under the group
'Does not compile yet'), then compiles again, until the build is green. Run by hand after a change that
may let files in or put them out:  python3 tools/left-out-iterate.py [--retry]
With --retry the group is emptied first, so that every file in it is tried again."""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
LIST = os.path.join(ROOT, "left-out.txt")
GROUP = "## Does not compile yet: errors against the rest of the build (the part issues bring these in)."


def read():
    text = open(LIST).read()
    head, _, tail = text.partition(GROUP)
    return head.rstrip("\n"), sorted({l.strip() for l in tail.splitlines() if l.strip() and not l.startswith("#")})


def write(head, files):
    open(LIST, "w").write(head + "\n\n" + GROUP + "\n" + "".join(f + "\n" for f in sorted(set(files))))


head, group = read()
if "--retry" in sys.argv:
    group = []
write(head, group)
for round_no in range(1, 40):
    res = subprocess.run(["mvn", "-B", "-o", "-q", "-pl", "app", "compile"], cwd=ROOT, capture_output=True, text=True)
    log = res.stdout + res.stderr
    bad = set(re.findall(r"generated-sources/app/([^\s:]+\.(?:kt|java))", log))
    print(f"round {round_no}: {len(bad)} files with errors", flush=True)
    if res.returncode == 0:
        break
    if not bad:
        sys.stderr.write(log[-5000:])
        sys.exit("the build fails, but no source file is named")
    group = sorted(set(group) | bad)
    write(head, group)
print(f"{len(group)} files left out for errors")
