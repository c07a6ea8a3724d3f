/*
 * A growable array of StateSlot objects indexed by texture unit, all tied to the same GlState.
 */
package com.beldevex.render.gl;

public class SlotArray {

    final GlState owner;
    private StateSlot[] slots;
    private int slotCount;

    public SlotArray( GlState glState ) {
        owner = glState;
        slots = new StateSlot[0];
        slotCount = 0;
    }

    public StateSlot getSlot( int i ) {
        // Grows to exactly i + 1 slots, keeping the existing ones and creating the new ones;
        // asking for slot 3 when none exist creates four. A negative i throws
        // ArrayIndexOutOfBoundsException.
        if( i >= slotCount ) {
            // expand slots array
            int newSlotCount = i + 1;
            StateSlot[] newSlots = new StateSlot[ newSlotCount ];
            System.arraycopy( slots, 0, newSlots, 0, slotCount );
            for( int j = slotCount; j < newSlotCount; j++ ) {
                newSlots[j] = new StateSlot( owner );
            }
            slots = newSlots;
            slotCount = newSlotCount;
        }
        return slots[i];
    }

}
