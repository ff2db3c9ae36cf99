package com.zero.utils;

public final class R {
}
