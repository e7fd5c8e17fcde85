#!/usr/bin/env python3
# git merge driver for left-out.txt: a line stays if both sides keep it; a line either side removed goes;
# a line either side added comes in (after the line that precedes it on its side).
import sys
O, A, B = (open(p).read().splitlines() for p in sys.argv[1:4])
so, sa, sb = set(O), set(A), set(B)
res = [l for l in A if not (l.strip() and not l.startswith("#") and l in so and l not in sb)]
rs = set(res)
for i, l in enumerate(B):
    if l in rs or l in so or not l.strip():
        continue
    prev = next((B[j] for j in range(i - 1, -1, -1) if B[j] in rs), None)
    pos = res.index(prev) + 1 if prev is not None else len(res)
    res.insert(pos, l); rs.add(l)
open(sys.argv[2], "w").write("\n".join(res) + "\n")
