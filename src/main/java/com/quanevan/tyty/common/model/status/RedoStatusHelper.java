package com.quanevan.tyty.common.model.status;

import com.quanevan.tyty.common.model.badge.OpusBadge;

/**
 * The work-list status badge under the creation panel's name (see OpusBadge).
 */
public class RedoStatusHelper extends OpusBadge {
}
