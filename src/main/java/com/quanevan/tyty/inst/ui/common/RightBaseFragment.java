package com.quanevan.tyty.inst.ui.common;

import androidx.fragment.app.Fragment;

public class RightBaseFragment extends Fragment {
}
