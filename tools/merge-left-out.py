#!/usr/bin/env python3
# git merge driver for left-out.txt. The list is made of groups: a run of "##" lines (the reason) and the
# entries under it. Each entry ends up in the group where the side that changed it put it (a side that moved
# it to another group, or removed it, wins over the side that left it where it was); a group a side added
# comes in after the group that precedes it on that side; a reason text a side changed takes that side's text.
import sys


def parse(lines):
    groups, cur = [], None  # each group: [key, header lines, entries, blank line before]
    blank = False
    for l in lines:
        if not l.strip():
            blank = True
            continue
        if l.startswith("#"):
            if cur is None or cur[2] or not cur[1] or blank:
                cur = [l, [], [], blank]
                groups.append(cur)
            cur[1].append(l)
        else:
            if cur is None:
                cur = ["", [], [], blank]
                groups.append(cur)
            cur[2].append(l)
        blank = False
    return groups


def where(groups):
    return {e: g[0] for g in groups for e in g[2]}


O, A, B = (parse(open(p).read().splitlines()) for p in sys.argv[1:4])
wo, wa, wb = where(O), where(A), where(B)
ko, ka, kb = ({g[0]: g for g in x} for x in (O, A, B))
res = [g for g in A if not (g[0] in ko and g[0] not in kb)]
for i, g in enumerate(B):
    if g[0] in ka or g[0] in ko:
        continue
    keys = [x[0] for x in res]
    prev = next((B[j][0] for j in range(i - 1, -1, -1) if B[j][0] in keys), None)
    res.insert(keys.index(prev) + 1 if prev is not None else len(res), [g[0], g[1], [], g[3]])
for g in res:
    if g[0] in ko and g[0] in kb and ka[g[0]][1] == ko[g[0]][1]:
        g[1] = kb[g[0]][1]
    g[2] = []
byk = {g[0]: g for g in res}
target = {}
for e in set(wo) | set(wa) | set(wb):
    t = wa.get(e) if wa.get(e) != wo.get(e) else wb.get(e)
    if t is not None:
        target[e] = t if t in byk else (wa.get(e) if wa.get(e) in byk else wb.get(e))
for side in (A, B):
    for g in side:
        for e in g[2]:
            t = target.get(e)
            if t in byk and e not in byk[t][2]:
                ents = byk[t][2]
                mine = g[2]
                prev = next((mine[j] for j in range(mine.index(e) - 1, -1, -1) if mine[j] in ents), None)
                ents.insert(ents.index(prev) + 1 if prev is not None else (0 if mine.index(e) == 0 else len(ents)), e)
out = []
for g in res:
    if g[3] and out:
        out.append("")
    out += g[1] + g[2]
open(sys.argv[2], "w").write("\n".join(out) + "\n")
