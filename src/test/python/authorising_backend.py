#!/usr/bin/env python3
"""For the tests alone: stubs/backend.py with a gateway that authorises each request that passes the
stand-in's own checks, and registers its tranref for the backend's prepaidrecharge and postpaidpayment.
Host starts it only for the tests that pay; every other run gets stubs/backend.py, which declines."""
import itertools, os, sys

sys.dont_write_bytecode = True
sys.path.insert(0, os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "..", "..", "stubs"))
import backend

REFS = itertools.count(700000000001)


def authorise(store, amount):
    tranref = str(next(REFS))
    backend.GATEWAY["trans"][tranref] = {"amount": amount, "store": store, "used": False}
    return backend.answer("A", "%06d" % (int(tranref) % 999983), "Authorised", tranref)


backend.decide = authorise
backend.main()
