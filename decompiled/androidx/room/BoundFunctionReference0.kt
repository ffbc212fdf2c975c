/*
 * Turns a bound function reference into a no-argument function whose behavior is chosen by variant
 * each time it is invoked. Each variant casts the stored receiver to one type and calls into it.
 * Depending on the variant, it closes, refreshes or toggles a flag, reads a value, wraps a view's
 * capture session, finishes a node-tree visit, or returns a root chain. Variant 8 does the most
 * work: it walks from the owner's active chain outward through layout ancestors, sets a status on
 * each target it reaches, and marks the rest Inactive. It then may reset the owner and empties the
 * tree's shared chains and targets. The object holds no state of its own apart from variant.
 */
package androidx.room

import android.os.Build
import android.view.View
import capturesupport.ContentCaptureHelper
import checks.Checks
import contentcapture.ContentCaptureWrapper
import dispatch.Dispatcher
import focus.ModifierNode
import focus.NodeChain
import focus.NodeStatus
import focus.NodeTree
import focusable.ComposeHost
import layout.EndNode
import layout.LayoutNodeParent
import layout.LayoutUtils
import nodes.NodeLink
import source.ValueSource
import toggles.ToggleHost
import viewsupport.ViewHelper

/**
 * variant is fixed at construction and selects the branch of invoke. The other parameters pass
 * unchanged to FunctionReferenceImpl, which holds the receiver that invoke later casts.
 */
class BoundFunctionReference0(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val variant: Int,
) : kotlin.jvm.internal.FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {

    /**
     * Each variant casts the receiver to its own type, so a receiver that does not match the
     * variant fails with ClassCastException. Any variant above 8 takes the last branch.
     */
    override fun invoke(): Any? {
        // Branches that act only for their effect return Unit. Variants 6 and 7 and the last
        // branch return a value, which may be null.
        when (variant) {
            0 -> {
                (receiver as k0_2).onClosed()
                return Unit
            }
            // Variants 1 and 2 do the same thing: both call refresh on a Dispatcher.
            1 -> {
                (receiver as Dispatcher).refresh()
                return Unit
            }
            2 -> {
                (receiver as Dispatcher).refresh()
                return Unit
            }
            // Variant 3 sets the flag to true. Variants 4 and 5 both set it to false.
            3 -> {
                (receiver as ToggleHost).flag.update(true)
                return Unit
            }
            4 -> {
                (receiver as ToggleHost).flag.update(false)
                return Unit
            }
            5 -> {
                (receiver as ToggleHost).flag.update(false)
                return Unit
            }
            // The value read is returned as it is, including null.
            6 -> return (receiver as ValueSource).read()
            // Returns null below SDK 29 or when the view has no capture session. The SDK 30
            // preparation still runs when no wrapper follows.
            7 -> {
                val view = receiver as View
                val sdk = Build.VERSION.SDK_INT
                // Example: on SDK 29, prepare is skipped but a session may still be wrapped. On
                // SDK 28 both steps are skipped and the result is null.
                if (sdk >= 30) {
                    ViewHelper.prepare(view)
                }
                if (sdk >= 29) {
                    val session = ContentCaptureHelper.session(view)
                    if (session != null) {
                        return ContentCaptureWrapper(session, view)
                    }
                }
                return null
            }
            // Sets the status of every target after a visit, then empties both collections and
            // clears the visiting flag. Each visit therefore needs exactly one call.
            8 -> {
                val nodeTree = receiver as NodeTree
                val chains = nodeTree.chains
                val targets = nodeTree.targets
                val owner = nodeTree.owner
                // owner is read once, and its activeChain picks one of three paths. If it is null,
                // every target becomes Inactive. If it is attached, targets are set by walking
                // ancestors. If it is unattached, no status changes, but the reset check and the
                // clearing still run.
                val active = owner.activeChain
                if (active == null) {
                    // Every remaining target becomes inactive.
                    val values = targets.values
                    // Control bytes come in 64-bit words of eight slots each. lastGroup is size
                    // minus 2, so an array shorter than 2 words skips the sweep.
                    val controlBytes = targets.controlBytes
                    val lastGroup = controlBytes.size - 2
                    if (lastGroup >= 0) {
                        var group = 0
                        while (true) {
                            // word holds the control bytes of eight consecutive slots, lowest byte
                            // first, and the inner loop moves to the next byte after each slot.
                            var word = controlBytes[group]
                            // Equals the mask only when every byte has bit 7 set and bit 0 clear.
                            // Such a group has no live slot and is skipped.
                            if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // Gives 8 slots, but 7 when group equals lastGroup: the inverted
                                // difference is then -1, and its top bit shifted down adds 1.
                                val count = 8 - ((group - lastGroup).inv() ushr 31)
                                for (slot in 0 until count) {
                                    // A byte below 128 marks a live slot. The value index is group
                                    // times 8 plus slot; for example, group 2, slot 3 is index 19.
                                    if ((word and 0xffL) < 128L) {
                                        (values[(group shl 3) + slot] as ModifierNode).setStatus(NodeStatus.Inactive)
                                    }
                                    // shr copies the sign bit into the top byte, but within eight
                                    // steps the low byte tested is always one of the word's
                                    // original bytes.
                                    word = word shr 8
                                }
                                // Only the last group can give a count below 8, so this break ends
                                // the sweep there. When the last group is skipped as empty, the
                                // group check below ends the sweep instead.
                                if (count != 8) {
                                    break
                                }
                            }
                            // Groups are visited in order from 0 up to and including lastGroup.
                            if (group == lastGroup) {
                                break
                            }
                            group++
                        }
                    }
                } else if (active.isAttached) {
                    // The status is read only after onDetach, so it reflects anything onDetach
                    // changed.
                    if (chains.contains(active)) {
                        active.onDetach()
                    }
                    val status = active.status()
                    if (!active.link.isAttached) {
                        Checks.fail("visitAncestors called on an unattached node")
                    }
                    var node: NodeLink? = active.link
                    // Walks outward one layout node at a time. A layout node with no 0x1400 kinds
                    // in its aggregate is skipped whole.
                    var layoutNode: LayoutNodeParent? = LayoutUtils.findParentNode(active)
                    // depth is never reset between layout nodes, so it counts 0x400 nodes across
                    // the whole walk, not per chain.
                    var depth = 0
                    // node and layoutNode advance together: the inner loop follows node until it
                    // is null, then the outer step replaces both.
                    while (layoutNode != null) {
                        if (((layoutNode.links.g as NodeLink).aggregateKindSet and 0x1400) != 0) {
                            while (node != null) {
                                val kindSet = node.kindSet
                                if ((kindSet and 0x1400) != 0) {
                                    // depth counts the 0x400 nodes met so far. Targets before the
                                    // second such node take the active status; later ones become
                                    // ActiveParent.
                                    if ((kindSet and 0x400) != 0) {
                                        depth++
                                    }
                                    // Only ModifierNode instances still present in targets are
                                    // changed. Other matching nodes only advance depth.
                                    if (node is ModifierNode && targets.contains(node)) {
                                        // Example: a target met before any 0x400 node has depth 0
                                        // and takes status, and so does one after the first such
                                        // node (depth 1). A target after the second such node has
                                        // depth 2 and becomes ActiveParent.
                                        if (depth <= 1) {
                                            node.setStatus(status)
                                        } else {
                                            node.setStatus(NodeStatus.ActiveParent)
                                        }
                                        // Removing a reached target keeps it out of the Inactive
                                        // sweep below.
                                        targets.remove(node)
                                    }
                                }
                                // parent moves toward the root within the current chain. At null,
                                // the outer loop moves to the parent layout node.
                                node = node.parent
                            }
                        }
                        layoutNode = layoutNode.parent()
                        // Resumes from the end node of the next layout node's chain. Null at the
                        // root ends both loops.
                        node = layoutNode?.links?.f as EndNode?
                    }
                    // Targets not reached from the active chain become inactive.
                    val values = targets.values
                    // This is the same sweep as in the null-active path, but it now covers only
                    // targets the walk did not remove.
                    val controlBytes = targets.controlBytes
                    val lastGroup = controlBytes.size - 2
                    if (lastGroup >= 0) {
                        var group = 0
                        while (true) {
                            var word = controlBytes[group]
                            if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val count = 8 - ((group - lastGroup).inv() ushr 31)
                                for (slot in 0 until count) {
                                    if ((word and 0xffL) < 128L) {
                                        (values[(group shl 3) + slot] as ModifierNode).setStatus(NodeStatus.Inactive)
                                    }
                                    word = word shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (group == lastGroup) {
                                break
                            }
                            group++
                        }
                    }
                }
                // Runs after statuses are set, so a primary chain just marked Inactive triggers
                // reset.
                if (owner.activeChain == null || owner.primaryChain.status() == NodeStatus.Inactive) {
                    owner.reset()
                }
                // Cleared last because both sweeps read targets.
                chains.clear()
                targets.clear()
                // visiting is cleared after both collections are emptied, so once it reads false
                // the collections are already empty.
                nodeTree.visiting = false
                return Unit
            }
            else -> return NodeChain.rootChain((receiver as ComposeHost).root)
        }
    }
}
