package com.quanevan.tyty.inst.ui.common.tools.solvent;

public class VideoShow {
}
