package com.fentatra.blotsmartnote.Model;

/**
 * Element type of Main2Activity.hashivArrayList; nothing reads a member of it yet.
 */
public class BloteNote {
}
