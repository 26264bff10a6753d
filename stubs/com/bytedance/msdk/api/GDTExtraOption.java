// Plain stand-in for the ad network (not rebuilt): the extra video options of one of its sources,
// which this stand-in plays no video for.
package com.bytedance.msdk.api;

public class GDTExtraOption {
}
