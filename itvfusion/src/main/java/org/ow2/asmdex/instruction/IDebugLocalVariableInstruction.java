/*
 * Declares one accessor returning the Label tied to an implementing instruction.
 */
package org.ow2.asmdex.instruction;

import com.valsafen.android.internal.z3.Label;

public interface IDebugLocalVariableInstruction {

	Label getLabel();
}
