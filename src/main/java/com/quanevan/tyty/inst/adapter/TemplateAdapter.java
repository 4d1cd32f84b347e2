package com.quanevan.tyty.inst.adapter;

public class TemplateAdapter {
}
