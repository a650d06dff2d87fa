package goo.lib.iap;

public final class R {}
