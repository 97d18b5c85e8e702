/*
 * Shows a welcome page with the mod's keys and two buttons: one opens an EffectsScreen with this
 * screen as its parent, the other closes. Every way of closing sets and saves the setup flag, then
 * shows the screen passed to the constructor, so the caller decides where the player lands
 * afterwards.
 */
package com.galrozo.kinetica;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** First-run screen: says what the mod does and its keys. Leaving it in any way completes the setup. */
@Environment(EnvType.CLIENT)
public final class SetupScreen extends net.minecraft.class_437 {
    /**
     * Each entry is drawn 12 pixels below the previous one from y 60. The button layout reads this
     * array's length, so adding a line moves the buttons down with it.
     */
    private static final String[] LINES = {
        "Kinetica adds combat feedback through the camera, HUD, world rings,",
        "screen effects and sound, plus a Sword PvP layer and two cosmetics.",
        "P: panic, all effects off or back on",
        "O: open the settings",
        "K: turn Sword PvP on or off"
    };

    private final net.minecraft.class_437 parent;

    public SetupScreen(net.minecraft.class_437 parent) {
        super(net.minecraft.class_2561.method_43470("Welcome to Kinetica"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Buttons are at most 210 wide and keep a 12-pixel margin on each side of narrow windows:
        // a 200-wide window gives width 176 at x 12.
        int width = Math.min(210, field_22789 - 24);
        int x = (field_22789 - width) / 2;
        // Starts one blank 12-pixel row below the last text line: with five lines that is 60 + 60
        // + 12 = 132, and Done sits 24 lower at 156.
        int y = 60 + LINES.length * 12 + 12;
        method_37063(
            net.minecraft.class_4185.method_46430(
                    net.minecraft.class_2561.method_43470("Open settings"),
                    button -> field_22787.method_1507(new EffectsScreen(this))
                )
                .method_46434(x, y, width, 20)
                .method_46431()
        );
        method_37063(
            net.minecraft.class_4185.method_46430(net.minecraft.class_2561.method_43470("Done"), button -> method_25419())
                .method_46434(x, y + 24, width, 20)
                .method_46431()
        );
    }

    @Override
    public void method_25394(net.minecraft.class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // The translucent backdrop goes down first, then the text; the superclass call comes last
        // so the buttons draw on top of both.
        graphics.method_25294(0, 0, field_22789, field_22790, 0xB9101618);
        graphics.method_27534(field_22793, field_22785, field_22789 / 2, 38, 0xFFF3EEE3);
        for (int i = 0; i < LINES.length; i++) {
            graphics.method_25300(field_22793, LINES[i], field_22789 / 2, 60 + i * 12, 0xFFD8D2C4);
        }
        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void method_25419() {
        // Done and Escape both end up here, so setup is marked complete and saved either way.
        CombatState.setupComplete = true;
        CombatState.save();
        field_22787.method_1507(parent);
    }
}
