package com.weltaria.common.act.v2.callback;

/**
 * 目标钩子（标注）
 *
 */
public interface Marker {
}
