package com.zalnera;

public final class R {
}
