package com.solrano.common.thread;

public class LXThreadPoolCache {
}
