/*
 * Builds a client-side settings screen. A grid of category tabs at the top chooses which sliders,
 * on/off buttons, action buttons and hex or search text fields are laid out below. Those controls
 * write straight into static fields of CombatState and SwordPvpState, and CombatState.save() is
 * called after most toggle and button changes and again on close. Tab, page, preset and reset
 * clicks store their choice in an instance field and call method_41843; method_25426 reads those
 * fields and starts by clearing its per-layout collections, so each run builds the controls
 * afresh. After all widgets are added, setupScrollableWidgets makes the widgets after the tab and
 * page buttons a scrolling band and pins the last-added Save & Quit button and any sword reset
 * button to the bottom row; the wheel, Page Up/Down and the scrollbar drawing then move that band
 * through scrollOffset.
 */
package com.galrozo.kinetica;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

/** In-game settings panel for Kinetica's effects. */
@Environment(EnvType.CLIENT)
public final class EffectsScreen extends net.minecraft.class_437 {
    /**
     * Tab order follows this list. The strings double as keys: method_25426, settings(),
     * isSettingOnMacePage and descriptionFor compare them with equals, so a renamed entry shows a
     * tab with no controls unless every comparison changes with it. Each column asks for 64
     * pixels, so all nine tabs share one row only when field_22789 is at least 576.
     */
    private static final java.util.List<String> CATEGORIES = java.util.List.of(
        "Camera", "Mace", "Sword PvP", "Particles", "Visuals", "Events", "Audio",
        "HUD", "Cosmetics"
    );

    /**
     * Screen handed to field_22787.method_1507 when method_25419 closes this one; it is only
     * stored, never drawn or changed here.
     */
    private final net.minecraft.class_437 parent;
    /**
     * The three selection fields survive every layout pass because method_25426 never resets them,
     * so a tab or page click followed by method_41843 lands on the chosen view. The strings must
     * equal a CATEGORIES entry, a Mace page name or a SwordPvpState.PAGES entry respectively.
     */
    private String selectedCategory = "Camera";
    /**
     * Raw is not a case in isSettingOnMacePage or in the profile-flash switches, so it reaches
     * their default branches, which pick the Unenchanted prefix and the unenchanted flash field.
     */
    private String selectedMacePage = "Main";
    private String selectedSwordPage = "General";
    /**
     * Search text and result page are kept across layouts so returning to the Particles tab
     * restores them; updateParticleResults clamps the page into range, so a stale value here
     * cannot point past the last page.
     */
    private String particleSearch = "";
    private int particleResultPage;
    /**
     * Rows taken by the Sword PvP and Mace page buttons. Each is written only while its category
     * is laid out and read right after to place the first slider below those buttons.
     */
    private int swordPageRows = 1;
    private int categoryRows = 1;
    private int macePageRows = 1;
    /**
     * Content widgets that move with scrolling, paired with their unscrolled y in scrollBaseY.
     * Identity-based maps and sets are used because widgets are looked up by instance, not by
     * equality. All three collections are cleared at the start of each layout pass.
     */
    private final java.util.List<net.minecraft.class_339> scrollableWidgets = new java.util.ArrayList<>();
    private final java.util.Map<net.minecraft.class_339, Integer> scrollBaseY = new java.util.IdentityHashMap<>();
    /** Particle result slots hidden as empty, which scrolling must not show again. */
    private final java.util.Set<net.minecraft.class_339> emptyResultSlots = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    /**
     * footerWidget is the last widget added, the Save & Quit button; resetWidget is set only by
     * addSwordPvpSettings. Both are pinned to the bottom row and kept out of scrolling.
     */
    private net.minecraft.class_339 footerWidget;
    private net.minecraft.class_339 resetWidget;
    /**
     * scrollTop and scrollBottom bound the content band in pixels, maxScroll is how far the
     * content overflows it, and scrollOffset is the current shift. scrollOffset is not reset
     * between layouts; setupScrollableWidgets clamps it into the new range instead.
     */
    private int scrollTop, scrollBottom, maxScroll, scrollOffset;

    public EffectsScreen(net.minecraft.class_437 parent) {
        super(net.minecraft.class_2561.method_43470("Kinetica"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // The layout can run again on the same instance, so everything derived from the previous
        // widget set is dropped first; stale entries would otherwise move or show widgets that are
        // no longer on screen. maxScroll goes to 0 so the wheel, the keys and the scrollbar stay
        // inert if no content is found.
        scrollableWidgets.clear();
        scrollBaseY.clear();
        emptyResultSlots.clear();
        footerWidget = null;
        resetWidget = null;
        maxScroll = 0;
        int gap = 4;
        // One tab column per 64 pixels, between 1 and 9. With field_22789 at 427 that is 6
        // columns; at 700 the 10 is capped at 9 and all tabs fit one row.
        int categoryColumns = Math.max(1, Math.min(CATEGORIES.size(), field_22789 / 64));
        // Ceiling division: 9 tabs over 6 columns gives (9 + 5) / 6 = 2 rows.
        categoryRows = (CATEGORIES.size() + categoryColumns - 1) / categoryColumns;
        // Width left after an 8-pixel margin on each side and a 4-pixel gap between columns,
        // shared out: at 427 with 6 columns, (427 - 16 - 20) / 6 = 65.
        int categoryWidth = (field_22789 - 16 - gap * (categoryColumns - 1)) / categoryColumns;
        for (int i = 0; i < CATEGORIES.size(); i++) {
            String category = CATEGORIES.get(i);
            // Tabs fill rows left to right; rows are 24 apart, a 20-pixel button plus a 4-pixel
            // gap.
            int x = 8 + (i % categoryColumns) * (categoryWidth + gap);
            int y = 12 + (i / categoryColumns) * 24;
            // Tabs narrower than 58 pixels get shortened names. At a width of 320 there are 5
            // columns of (320 - 16 - 16) / 5 = 57 pixels, so short names are used; Mace and HUD
            // fall to the default and stay as they are.
            String shortName =
                categoryWidth < 58
                    ? switch (category) {
                          case "Camera" -> "Cam";
                          case "Sword PvP" -> "Sword";
                          case "Particles" -> "Part";
                          case "Visuals" -> "Vis";
                          case "Events" -> "Event";
                          case "Audio" -> "Aud";
                          case "Cosmetics" -> "Cos";
                          default -> category;
                      }
                    : category;
            // Sword PvP always uses translation keys for its label and tooltip, so its Sword
            // abbreviation above is never shown; other tabs use literal text and descriptionFor.
            net.minecraft.class_2561 tabLabel =
                category.equals("Sword PvP")
                    ? net.minecraft.class_2561.method_43471("kinetica.sword_pvp.category")
                    : net.minecraft.class_2561.method_43470(shortName);
            net.minecraft.class_2561 tabTooltip =
                category.equals("Sword PvP")
                    ? net.minecraft.class_2561.method_43471("kinetica.sword_pvp.category_description")
                    : net.minecraft.class_2561.method_43470(descriptionFor(category));
            method_37063(
                net.minecraft.class_4185.method_46430(
                        tabLabel,
                        button -> {
                            // The click only records the tab and calls method_41843; method_25426
                            // builds the tab's controls from selectedCategory.
                            selectedCategory = category;
                            method_41843();
                        })
                    .method_46436(net.minecraft.class_7919.method_47407(tabTooltip))
                    .method_46434(x, y, categoryWidth, 20)
                    .method_46431()
            );
        }
        // Content starts 10 pixels below the last tab row: 12 + 2 * 24 + 10 = 70 with two tab
        // rows.
        int controlY = 12 + categoryRows * 24 + 10;
        if (selectedCategory.equals("Mace")) {
            // Page names must match the strings tested in isSettingOnMacePage and in the Mace
            // toggle block further down.
            String[] pages = {"Main", "Flight", "Raw", "Dense", "Breach"};
            int pageGap = 4;
            // Mace page buttons take one column per 120 pixels, up to 5: at 427 that is 3 columns
            // over 2 rows.
            int pageColumns = Math.max(1, Math.min(pages.length, field_22789 / 120));
            int pageRows = (pages.length + pageColumns - 1) / pageColumns;
            int pageWidth = (field_22789 - 16 - pageGap * (pageColumns - 1)) / pageColumns;
            for (int i = 0; i < pages.length; i++) {
                String page = pages[i];
                int x = 8 + (i % pageColumns) * (pageWidth + pageGap);
                int y = controlY + 8 + (i / pageColumns) * 24;
                method_37063(
                    net.minecraft.class_4185.method_46430(
                            net.minecraft.class_2561.method_43470(page),
                            b -> {
                                selectedMacePage = page;
                                method_41843();
                            })
                        .method_46436(
                            net.minecraft.class_7919.method_47407(
                                net.minecraft.class_2561.method_43470(
                                    "Open " + page.toLowerCase() + " effect settings."
                                )
                            )
                        )
                        .method_46434(x, y, pageWidth, 20)
                        .method_46431()
                );
            }
            // Read a few lines below to start the sliders under these page buttons.
            macePageRows = pageRows;
        }
        // Sword PvP pages come from SwordPvpState.PAGES; each button stores its page and calls
        // method_41843, like the Mace page buttons.
        if (selectedCategory.equals("Sword PvP")) {
            int pageGap = 3;
            // Sword pages use fixed column counts by width: 9 at 980 or more, 5 at 500 or more,
            // else 3, never more than the number of pages.
            int pageColumns = Math.max(
                1,
                Math.min(SwordPvpState.PAGES.size(), field_22789 >= 980 ? 9 : field_22789 >= 500 ? 5 : 3)
            );
            int pageRows = (SwordPvpState.PAGES.size() + pageColumns - 1) / pageColumns;
            int pageWidth = (field_22789 - 16 - pageGap * (pageColumns - 1)) / pageColumns;
            for (int i = 0; i < SwordPvpState.PAGES.size(); i++) {
                String page = SwordPvpState.PAGES.get(i);
                // Each page label comes from a translation key built from the page name lowercased
                // with the ROOT locale, so the key does not change with the user's language.
                net.minecraft.class_2561 pageLabel =
                    net.minecraft.class_2561.method_43471(
                        "kinetica.sword_pvp.page." + page.toLowerCase(java.util.Locale.ROOT)
                    );
                int x = 8 + (i % pageColumns) * (pageWidth + pageGap);
                int y = controlY + 8 + (i / pageColumns) * 24;
                method_37063(
                    net.minecraft.class_4185.method_46430(
                            pageLabel,
                            b -> {
                                selectedSwordPage = page;
                                method_41843();
                            })
                        .method_46436(
                            net.minecraft.class_7919.method_47407(
                                net.minecraft.class_2561.method_43469(
                                    "kinetica.sword_pvp.open_page",
                                    pageLabel
                                )
                            )
                        )
                        .method_46434(x, y, pageWidth, 20)
                        .method_46431()
                );
            }
            swordPageRows = pageRows;
        }
        // Everything added so far, the tabs and page buttons, sits before this index;
        // setupScrollableWidgets scrolls only widgets at or after it, so the tabs stay fixed at
        // the top.
        int widgetCount = method_25396().size();
        // settings() is rebuilt here, so each Setting carries the CombatState value of this
        // moment. Mace settings are further narrowed to the selected page.
        java.util.List<Setting> settings =
            settings()
                .stream()
                .filter(setting -> setting.category.equals(selectedCategory))
                .filter(setting -> !selectedCategory.equals("Mace") || isSettingOnMacePage(setting))
                .toList();
        // Two slider columns from 680 pixels up, with 24-pixel steps; a single column steps 20.
        int sliderColumns = field_22789 >= 680 ? 2 : 1;
        // Rows per column by ceiling division: 8 Camera settings in 2 columns give 4 rows.
        int sliderRows = (settings.size() + sliderColumns - 1) / sliderColumns;
        int sliderStep = sliderColumns == 2 ? 24 : 20;
        // Slider width is at most 210 and shrinks to fit: at 400 pixels with one column it is
        // min(210, 386) = 210; at 200 it is 186.
        int width = Math.min(210, field_22789 / sliderColumns - 14);
        // Sliders start 4 pixels below any page buttons; Visuals starts 36 lower to leave room for
        // its two toggles at controlY; other tabs start at controlY itself.
        int startY = selectedCategory.equals("Sword PvP")
            ? controlY + 8 + swordPageRows * 24 + 4
            : selectedCategory.equals("Mace")
                ? controlY + 8 + macePageRows * 24 + 4
                : controlY + (selectedCategory.equals("Visuals") ? 36 : 0);
        // Width for toggles and buttons below the sliders: up to 300 for Sword PvP, half the width
        // less margins (at most 210) for the two-column Visuals and Cosmetics blocks, otherwise
        // the slider width.
        int actionWidth = selectedCategory.equals("Sword PvP")
            ? Math.min(300, field_22789 - 24)
            : selectedCategory.equals("Visuals") || selectedCategory.equals("Cosmetics")
                ? Math.min(210, (field_22789 - 28) / 2)
                : width;
        // The two block-wave toggles share the controlY row, one ending 4 pixels left of center
        // and one starting 4 pixels right of it.
        if (selectedCategory.equals("Visuals")) {
            method_37063(
                toggle(
                        "Block-wave fading trail",
                        CombatState.worldShockwaveFadingTrail,
                        enabled -> CombatState.worldShockwaveFadingTrail = enabled
                    )
                    .method_46434(field_22789 / 2 - actionWidth - 4, controlY, actionWidth, 20)
                    .method_46431()
            );
            method_37063(
                toggle(
                        "Block-wave motion blur",
                        CombatState.worldShockwaveMotionBlur,
                        enabled -> CombatState.worldShockwaveMotionBlur = enabled
                    )
                    .method_46434(field_22789 / 2 + 4, controlY, actionWidth, 20)
                    .method_46431()
            );
        }

        for (int i = 0; i < settings.size(); i++) {
            Setting setting = settings.get(i);
            // Sliders fill columns top to bottom: 7 Visuals settings in 2 columns give 4 rows, so
            // indexes 0 to 3 go left and 4 to 6 go right.
            int column = i / sliderRows;
            int row = i % sliderRows;
            // One column is centered; with two, the left slider ends 10 pixels left of center and
            // the right one starts 10 pixels right of it.
            int x =
                sliderColumns == 1
                    ? (field_22789 - width) / 2
                    : field_22789 / 2 + (column == 0 ? -width - 10 : 10);
            method_37063(slider(setting, x, startY + row * sliderStep, width));
        }
        // First free row under the sliders; the per-category toggles stack from here using
        // toggleIndex.
        int rowY = startY + sliderRows * sliderStep;
        int x = (field_22789 - actionWidth) / 2;
        // toggleIndex counts stacked rows for whichever category block runs; HUD, Audio and Mace
        // step 22 pixels per row and Particles steps 24.
        int toggleIndex = 0;
        if (selectedCategory.equals("HUD")) {
            method_37063(
                toggle("Center-screen ripples", CombatState.screenRipples, enabled -> CombatState.screenRipples = enabled)
                    .method_46434(x, rowY + toggleIndex++ * 22, actionWidth, 20)
                    .method_46431()
            );
            method_37063(
                toggle("Intensity meter", CombatState.showMeter, enabled -> CombatState.showMeter = enabled)
                    .method_46434(x, rowY + toggleIndex++ * 22, actionWidth, 20)
                    .method_46431()
            );
            method_37063(
                toggle(
                        "Minimal HUD in combat",
                        CombatState.autoMinimalHud,
                        enabled -> CombatState.autoMinimalHud = enabled
                    )
                    .method_46434(x, rowY + toggleIndex++ * 22, actionWidth, 20)
                    .method_46431()
            );
            method_37063(
                toggle("Auto-scale on low FPS", CombatState.autoScale, enabled -> CombatState.autoScale = enabled)
                    .method_46434(x, rowY + toggleIndex++ * 22, actionWidth, 20)
                    .method_46431()
            );
            method_37063(
                toggle(
                        "Disable scoreboard during combat",
                        CombatState.hideScoreboardInCombat,
                        enabled -> CombatState.hideScoreboardInCombat = enabled
                    )
                    .method_46434(x, rowY + toggleIndex++ * 22, actionWidth, 20)
                    .method_46431()
            );
            method_37063(
                toggle(
                        "Disable chat during combat",
                        CombatState.hideChatInCombat,
                        enabled -> CombatState.hideChatInCombat = enabled
                    )
                    .method_46434(x, rowY + toggleIndex++ * 22, actionWidth, 20)
                    .method_46431()
            );
            method_37063(
                toggle(
                        "Disable titles during combat",
                        CombatState.hideTitlesInCombat,
                        enabled -> CombatState.hideTitlesInCombat = enabled
                    )
                    .method_46434(x, rowY + toggleIndex++ * 22, actionWidth, 20)
                    .method_46431()
            );
        }
        if (selectedCategory.equals("Audio")) {
            method_37063(
                toggle(
                        "Enhanced explosion sounds",
                        CombatState.enhancedExplosionSounds,
                        enabled -> CombatState.enhancedExplosionSounds = enabled
                    )
                    .method_46434(x, rowY + toggleIndex++ * 22, actionWidth, 20)
                    .method_46431()
            );
        }
        if (selectedCategory.equals("Particles")) {
            method_37063(
                toggle(
                        "Particle mode",
                        CombatState.particleModeEnabled,
                        enabled -> CombatState.particleModeEnabled = enabled
                    )
                    .method_46434(x, rowY + toggleIndex++ * 24, actionWidth, 20)
                    .method_46431()
            );
            // Particle search field, placed on the row after the Particle mode toggle.
            net.minecraft.class_342 box =
                new net.minecraft.class_342(
                    field_22793,
                    x,
                    rowY + toggleIndex++ * 24,
                    actionWidth,
                    20,
                    net.minecraft.class_2561.method_43470("Search particles")
                );
            box.method_1880(128);
            box.method_47404(
                net.minecraft.class_2561.method_43470("Search particle ID, such as lava")
            );
            // particleSearch is handed to the box so a re-laid-out screen shows the last query.
            box.method_1852(particleSearch);
            box.method_47400(
                net.minecraft.class_7919.method_47407(
                    net.minecraft.class_2561.method_43470(
                        "Filter the particle list by its registry ID, then select a result."
                    )
                )
            );
            // Four result buttons form one page: updateParticleResults uses results.size() as the
            // page size, and ids[i] holds the particle ID shown in results[i], or null for an
            // empty slot.
            java.util.List<net.minecraft.class_4185> results = new java.util.ArrayList<>();
            String[] ids = new String[4];
            // These are one-element holders because the result-button callbacks are created before
            // the Previous and Next buttons exist. They are filled once both buttons are added, and
            // the callbacks read them only when clicked.
            net.minecraft.class_4185[] previousButton = new net.minecraft.class_4185[1];
            net.minecraft.class_4185[] nextButton = new net.minecraft.class_4185[1];
            // Each callback reads ids[resultIndex] at click time, so it follows whatever
            // updateParticleResults last wrote to that slot rather than the ID present when the
            // button was made.
            for (int i = 0; i < ids.length; i++) {
                int resultIndex = i;
                net.minecraft.class_4185 result =
                    net.minecraft.class_4185.method_46430(
                        net.minecraft.class_2561.method_43473(),
                        button -> {
                            String id = ids[resultIndex];
                            // Empty slots carry a null ID, and a click on one does nothing.
                            if (id == null) {
                                return;
                            }
                            // Stores the chosen ID, saves, then repaints the same page so the *
                            // marker moves to the new choice.
                            CombatState.particleModeId = id;
                            CombatState.save();
                            updateParticleResults(
                                box.method_1882(),
                                results,
                                ids,
                                particleResultPage,
                                previousButton[0],
                                nextButton[0]
                            );
                        }
                    )
                        .method_46434(x, rowY + toggleIndex++ * 24, actionWidth, 20)
                        .method_46431();
                // method_37063 hands back the widget it was given, so results holds the very
                // buttons that were added.
                results.add(method_37063(result));
            }
            // Previous and Next share one row, each half of actionWidth less an 8-pixel gap and
            // never under 50: actionWidth 210 gives 101.
            int pageButtonWidth = Math.max(50, (actionWidth - 8) / 2);
            // Previous is placed at toggleIndex without advancing it; Next uses the same row and
            // then advances, so the two sit side by side.
            net.minecraft.class_4185 previous =
                method_37063(
                    net.minecraft.class_4185.method_46430(
                            net.minecraft.class_2561.method_43470("Previous"),
                            button -> {
                                // Never goes below page 0.
                                particleResultPage = Math.max(0, particleResultPage - 1);
                                updateParticleResults(
                                    box.method_1882(),
                                    results,
                                    ids,
                                    particleResultPage,
                                    previousButton[0],
                                    nextButton[0]
                                );
                            }
                        )
                        .method_46436(
                            net.minecraft.class_7919.method_47407(
                                net.minecraft.class_2561.method_43470("Show the previous matching particle IDs.")
                            )
                        )
                        .method_46434(x, rowY + toggleIndex * 24, pageButtonWidth, 20)
                        .method_46431()
                );
            net.minecraft.class_4185 next =
                method_37063(
                    net.minecraft.class_4185.method_46430(
                            net.minecraft.class_2561.method_43470("Next"),
                            button -> {
                                // No upper bound here; updateParticleResults clamps the page to
                                // the last one and writes the clamped value back to
                                // particleResultPage.
                                particleResultPage++;
                                updateParticleResults(
                                    box.method_1882(),
                                    results,
                                    ids,
                                    particleResultPage,
                                    previousButton[0],
                                    nextButton[0]
                                );
                            }
                        )
                        .method_46436(
                            net.minecraft.class_7919.method_47407(
                                net.minecraft.class_2561.method_43470("Show more matching particle IDs.")
                            )
                        )
                        .method_46434(
                            x + pageButtonWidth + 8,
                            rowY + toggleIndex++ * 24,
                            pageButtonWidth,
                            20
                        )
                        .method_46431()
                );
            // Filling the holders now lets the result buttons' callbacks reach these two buttons
            // when clicked.
            previousButton[0] = previous;
            nextButton[0] = next;
            // Each edit stores the query and returns to the first page, since the old page number
            // may not exist in the new match list.
            box.method_1863(value -> {
                particleSearch = value;
                particleResultPage = 0;
                updateParticleResults(value, results, ids, 0, previous, next);
            });
            method_37063(box);
            // First fill of the four slots, using the stored page so a relayout keeps the
            // position.
            updateParticleResults(
                particleSearch,
                results,
                ids,
                particleResultPage,
                previous,
                next
            );
            method_37063(particleCountSlider(x, rowY + toggleIndex++ * 24, actionWidth));
            method_37063(
                toggle(
                        "Glow particles",
                        CombatState.particleModeGlow,
                        enabled -> CombatState.particleModeGlow = enabled
                    )
                    .method_46434(x, rowY + toggleIndex++ * 24, actionWidth, 20)
                    .method_46431()
            );
            method_37063(
                toggle(
                        "Burst particles from center",
                        CombatState.particleModeBurst,
                        enabled -> CombatState.particleModeBurst = enabled
                    )
                    .method_46434(x, rowY + toggleIndex++ * 24, actionWidth, 20)
                    .method_46431()
            );
            method_37063(
                toggle(
                        "Explode players",
                        CombatState.particleModeExplodePlayers,
                        enabled -> CombatState.particleModeExplodePlayers = enabled
                    )
                    .method_46434(x, rowY + toggleIndex++ * 24, actionWidth, 20)
                    .method_46431()
            );
            net.minecraft.class_342 color =
                new net.minecraft.class_342(
                    field_22793,
                    x,
                    rowY + toggleIndex++ * 24,
                    actionWidth,
                    20,
                    net.minecraft.class_2561.method_43470("Particle color")
                );
            color.method_1880(7);
            color.method_47404(net.minecraft.class_2561.method_43470("Hex color, like #9BDDF5"));
            // The filter accepts partial input while typing, an optional # and up to six hex
            // digits, so the field can be cleared or edited digit by digit.
            color.method_1890(value -> value.matches("#?[0-9a-fA-F]{0,6}"));
            color.method_1852(CombatState.particleModeColor);
            color.method_47400(
                net.minecraft.class_7919.method_47407(
                    net.minecraft.class_2561.method_43470(
                        "Sets the color when using the dust particle."
                    )
                )
            );
            color.method_1863(value -> {
                // Only a full six-digit value is stored, always with a leading #: typing 9bddf5
                // stores #9bddf5, while shorter text stays in the box without being applied.
                if (value.matches("#?[0-9a-fA-F]{6}")) {
                    CombatState.particleModeColor = value.startsWith("#") ? value : "#" + value;
                    CombatState.save();
                }
            });
            method_37063(color);
        }
        // The master toggle appears on every Mace page; the rest depends on selectedMacePage.
        if (selectedCategory.equals("Mace")) {
            method_37063(
                toggle("Master toggle", CombatState.maceModeEnabled, enabled -> CombatState.maceModeEnabled = enabled)
                    .method_46434(x, rowY + toggleIndex++ * 22, actionWidth, 20)
                    .method_46431()
            );
            if (selectedMacePage.equals("Main")) {
                method_37063(
                    toggle(
                            "Sync profiles",
                            CombatState.settingsMaceSyncProfiles,
                            enabled -> CombatState.settingsMaceSyncProfiles = enabled
                        )
                        .method_46434(x, rowY + toggleIndex++ * 22, actionWidth, 20)
                        .method_46431()
                );
                method_37063(
                    toggle(
                            "Camera roll",
                            CombatState.settingsMaceCameraRoll,
                            enabled -> CombatState.settingsMaceCameraRoll = enabled
                        )
                        .method_46434(x, rowY + toggleIndex++ * 22, actionWidth, 20)
                        .method_46431()
                );
                method_37063(
                    toggle(
                            "Flash effects",
                            CombatState.settingsMaceFlashEnabled,
                            enabled -> CombatState.settingsMaceFlashEnabled = enabled
                        )
                        .method_46434(x, rowY + toggleIndex++ * 22, actionWidth, 20)
                        .method_46431()
                );
            } else if (selectedMacePage.equals("Flight")) {
                method_37063(
                    toggle(
                            "Lunge effect",
                            CombatState.settingsLungeEffectEnabled,
                            enabled -> CombatState.settingsLungeEffectEnabled = enabled
                        )
                        .method_46434(x, rowY + toggleIndex++ * 22, actionWidth, 20)
                        .method_46431()
                );
                method_37063(
                    toggle(
                            "Wind Burst effects",
                            CombatState.settingsMaceWindBurstEnabled,
                            enabled -> CombatState.settingsMaceWindBurstEnabled = enabled
                        )
                        .method_46434(x, rowY + toggleIndex++ * 22, actionWidth, 20)
                        .method_46431()
                );
                method_37063(
                    toggle(
                            "Aerial response",
                            CombatState.settingsMaceAerialEffects,
                            enabled -> CombatState.settingsMaceAerialEffects = enabled
                        )
                        .method_46434(x, rowY + toggleIndex++ * 22, actionWidth, 20)
                        .method_46431()
                );
                method_37063(
                    toggle(
                            "Spear charge effects",
                            CombatState.settingsMaceSpearEffects,
                            enabled -> CombatState.settingsMaceSpearEffects = enabled
                        )
                        .method_46434(x, rowY + toggleIndex++ * 22, actionWidth, 20)
                        .method_46431()
                );
            } else {
                // Dense and Breach have their own flash fields; Raw, like any other name, uses the
                // unenchanted one.
                boolean enabled =
                    switch (selectedMacePage) {
                        case "Dense" -> CombatState.settingsMaceDensityFlash;
                        case "Breach" -> CombatState.settingsMaceBreachFlash;
                        default -> CombatState.settingsMaceUnenchantedFlash;
                    };
                method_37063(
                    toggle(
                            "Profile flash",
                            enabled,
                            value -> {
                                // The switch reads selectedMacePage when clicked, not when built,
                                // so it writes the field for whatever page is selected at that
                                // moment.
                                switch (selectedMacePage) {
                                    case "Dense" -> CombatState.settingsMaceDensityFlash = value;
                                    case "Breach" -> CombatState.settingsMaceBreachFlash = value;
                                    default -> CombatState.settingsMaceUnenchantedFlash = value;
                                }
                            }
                        )
                        .method_46434(x, rowY + toggleIndex++ * 22, actionWidth, 20)
                        .method_46431()
                );
            }
        }
        // Moves rowY below the stacked toggle rows at 22 pixels each; for Sword PvP and Cosmetics
        // toggleIndex is still 0 here.
        rowY += toggleIndex * 22;
        if (selectedCategory.equals("Cosmetics")) {
            // Cosmetics has no entries in settings(), so no sliders precede it and its grid starts
            // at controlY: the left column ends 4 pixels left of center, the right column starts 4
            // pixels right of it, and rows are 24 apart.
            int column = field_22789 / 2 - actionWidth - 4;
            int rightColumn = field_22789 / 2 + 4;
            int cosmeticY = controlY;
            method_37063(
                toggle(
                        "Follow latest ender pearl",
                        CombatState.playtesterFollowEnderPearl,
                        enabled -> CombatState.playtesterFollowEnderPearl = enabled
                    )
                    .method_46434(column, cosmeticY, actionWidth, 20)
                    .method_46431()
            );
            // Uses the general slider, whose label shows value × 100 with a % sign, so a
            // sensitivity of 8.0 reads 800%.
            method_37063(
                slider(
                    "Explosion sensitivity",
                    CombatState.playtesterExplosionSensitivity,
                    value -> CombatState.playtesterExplosionSensitivity = value,
                    rightColumn,
                    cosmeticY,
                    actionWidth,
                    0.0F,
                    8.0F
                )
            );
            method_37063(
                slider(
                    "Playtester crystal size",
                    CombatState.playtesterCrystalSize,
                    value -> CombatState.playtesterCrystalSize = value,
                    column,
                    cosmeticY + 24,
                    actionWidth,
                    1.0F,
                    4.0F
                )
            );
            method_37063(
                slider(
                    "Playtester orbit distance",
                    CombatState.playtesterOrbitDistance,
                    value -> CombatState.playtesterOrbitDistance = value,
                    rightColumn,
                    cosmeticY + 24,
                    actionWidth,
                    0.5F,
                    2.0F
                )
            );
            method_37063(
                slider(
                    "Playtester orbit speed",
                    CombatState.playtesterOrbitSpeed,
                    value -> CombatState.playtesterOrbitSpeed = value,
                    column,
                    cosmeticY + 48,
                    actionWidth,
                    0.5F,
                    2.0F
                )
            );
            method_37063(
                toggle(
                        "Playtester crystal glow",
                        CombatState.playtesterCrystalGlow,
                        enabled -> CombatState.playtesterCrystalGlow = enabled
                    )
                    .method_46434(rightColumn, cosmeticY + 48, actionWidth, 20)
                    .method_46431()
            );
            method_37063(
                toggle(
                        "Playtester punch crit sound",
                        CombatState.playtesterCrystalCritSound,
                        enabled -> CombatState.playtesterCrystalCritSound = enabled
                    )
                    .method_46434(column, cosmeticY + 72, actionWidth, 20)
                    .method_46431()
            );
            method_37063(
                toggle(
                        "Combo counter",
                        CombatState.playtesterComboCounterEnabled,
                        enabled -> CombatState.playtesterComboCounterEnabled = enabled
                    )
                    .method_46434(rightColumn, cosmeticY + 72, actionWidth, 20)
                    .method_46431()
            );
            method_37063(
                toggle(
                        "Rainbow combo color",
                        CombatState.playtesterComboRainbow,
                        enabled -> CombatState.playtesterComboRainbow = enabled
                    )
                    .method_46434(column, cosmeticY + 96, actionWidth, 20)
                    .method_46431()
            );
            net.minecraft.class_342 combo =
                new net.minecraft.class_342(
                    field_22793,
                    rightColumn,
                    cosmeticY + 96,
                    actionWidth,
                    20,
                    net.minecraft.class_2561.method_43470("Combo hex color")
                );
            combo.method_1880(7);
            combo.method_47404(net.minecraft.class_2561.method_43470("Hex color (#RRGGBB)"));
            combo.method_47400(
                net.minecraft.class_7919.method_47407(
                    net.minecraft.class_2561.method_43470(descriptionFor("Combo hex color"))
                )
            );
            combo.method_1890(value -> value.matches("#?[0-9a-fA-F]{0,6}"));
            combo.method_1852(CombatState.playtesterComboHexColor);
            // As with the particle color, only a full six-digit value is stored and a missing # is
            // added; this listener does not call save, which method_25419 does on close.
            combo.method_1863(value -> {
                if (value.matches("#?[0-9a-fA-F]{6}")) {
                    CombatState.playtesterComboHexColor = value.startsWith("#") ? value : "#" + value;
                }
            });
            method_37063(combo);
            method_37063(
                toggle(
                        "Idle crystal sparring",
                        CombatState.playtesterIdleCrystalFighting,
                        enabled -> CombatState.playtesterIdleCrystalFighting = enabled
                    )
                    .method_46434(column, cosmeticY + 120, actionWidth, 20)
                    .method_46431()
            );
            method_37063(
                toggle(
                        "Combat crystal sparring",
                        CombatState.playtesterCombatCrystalFighting,
                        enabled -> CombatState.playtesterCombatCrystalFighting = enabled
                    )
                    .method_46434(rightColumn, cosmeticY + 120, actionWidth, 20)
                    .method_46431()
            );
            method_37063(
                toggle(
                        "Send crystal away in combat",
                        CombatState.playtesterCrystalFleeInCombat,
                        enabled -> CombatState.playtesterCrystalFleeInCombat = enabled
                    )
                    .method_46434(column, cosmeticY + 144, actionWidth, 20)
                    .method_46431()
            );
            method_37063(
                slider(
                    "Dragon size",
                    CombatState.playtesterDragonSize,
                    value -> CombatState.playtesterDragonSize = value,
                    column,
                    cosmeticY + 168,
                    actionWidth,
                    0.5F,
                    2.0F
                )
            );
            method_37063(
                slider(
                    "Dragon flight distance",
                    CombatState.playtesterDragonOrbitDistance,
                    value -> CombatState.playtesterDragonOrbitDistance = value,
                    rightColumn,
                    cosmeticY + 168,
                    actionWidth,
                    0.5F,
                    2.5F
                )
            );
            method_37063(
                slider(
                    "Dragon flight speed",
                    CombatState.playtesterDragonFlightSpeed,
                    value -> CombatState.playtesterDragonFlightSpeed = value,
                    column,
                    cosmeticY + 192,
                    actionWidth,
                    0.5F,
                    2.0F
                )
            );
            // Nine grid rows of 24 pixels end at controlY + 216.
            rowY = cosmeticY + 216;
        }
        if (selectedCategory.equals("Sword PvP")) {
            // Sword PvP controls start at rowY; settings() has no Sword PvP entries, so that is
            // just below the page buttons.
            rowY = addSwordPvpSettings(x, rowY, actionWidth);
        }
        // Save & Quit must stay the last widget added: setupScrollableWidgets takes the last
        // widget as the footer and leaves it out of scrolling.
        method_37063(
            net.minecraft.class_4185.method_46430(
                    net.minecraft.class_2561.method_43470("Save & Quit"),
                    b -> method_25419()
                )
                .method_46434(x, field_22790 - 28, actionWidth, 20)
                .method_46431()
        );
        // Runs after every widget exists, since it reads their final positions and heights.
        setupScrollableWidgets(widgetCount);
    }

    /** Makes the content widgets between the header and the footer scrollable. */
    private void setupScrollableWidgets(int firstWidget) {
        // Only class_339 children are positioned and hidden, so other children are skipped; the
        // index arithmetic below assumes this list is in the order the widgets were added.
        java.util.List<net.minecraft.class_339> widgets =
            method_25396()
                .stream()
                .filter(net.minecraft.class_339.class::isInstance)
                .map(net.minecraft.class_339.class::cast)
                .toList();
        if (widgets.isEmpty()) {
            return;
        }
        footerWidget = widgets.get(widgets.size() - 1);
        int footerY = field_22790 - 28;
        footerWidget.method_46419(footerY);
        // With a reset button the bottom row splits into two equal halves: at 427 pixels each is
        // (427 - 32) / 2 = 197, reset spans 12 to 209 and Save & Quit starts at 217; the width
        // never drops below 60.
        if (resetWidget != null) {
            int width = Math.max(60, (field_22789 - 32) / 2);
            resetWidget.method_25358(width);
            footerWidget.method_25358(width);
            resetWidget.method_46421(field_22789 / 2 - width - 4);
            footerWidget.method_46421(field_22789 / 2 + 4);
            resetWidget.method_46419(footerY);
        }
        // Content runs from the first widget after the tabs up to, but not including, the footer;
        // the min keeps the start in range if fewer widgets exist than firstWidget suggests.
        int contentStart = Math.min(firstWidget, widgets.size() - 1);
        int contentEnd = widgets.size() - 1;
        int top = field_22790;
        int bottom = 0;
        // Records each content widget's unscrolled y and tracks the highest top edge and lowest
        // bottom edge among them.
        for (int i = contentStart; i < contentEnd; i++) {
            net.minecraft.class_339 widget = widgets.get(i);
            if (widget == resetWidget) {
                continue;
            }
            scrollableWidgets.add(widget);
            scrollBaseY.put(widget, widget.method_46427());
            top = Math.min(top, widget.method_46427());
            bottom = Math.max(bottom, widget.method_46427() + widget.method_25364());
        }
        // Nothing to scroll; maxScroll stays 0 from the layout pass.
        if (scrollableWidgets.isEmpty()) {
            return;
        }
        // The band runs from the first content widget down to 34 pixels above the bottom, leaving
        // the footer row clear. With a height of 240 it ends at 206; if content reaches 350,
        // maxScroll is 144.
        scrollTop = top;
        scrollBottom = field_22790 - 34;
        int viewportHeight = Math.max(1, scrollBottom - scrollTop);
        maxScroll = Math.max(0, bottom - scrollBottom);
        // A preserved offset is clamped to the new range, then every widget is placed for it.
        scrollOffset = net.minecraft.class_3532.method_15340(scrollOffset, 0, maxScroll);
        updateScrollPositions();
    }

    private void updateScrollPositions() {
        for (net.minecraft.class_339 widget : scrollableWidgets) {
            int baseY = scrollBaseY.get(widget);
            // Widgets move up by the offset from where the layout put them; scrollBaseY always
            // holds the layout position, so repeated scrolling never accumulates drift.
            int y = baseY - scrollOffset;
            widget.method_46419(y);
            // Only a widget that fits entirely between scrollTop and scrollBottom stays visible.
            // One cut by either edge is hidden whole, and an empty result slot stays hidden.
            widget.field_22764 = !emptyResultSlots.contains(widget) && y >= scrollTop && y + widget.method_25364() <= scrollBottom;
        }
        // The footer and reset buttons are put back on the bottom row and shown on every update,
        // whatever the offset.
        if (footerWidget != null) {
            footerWidget.method_46419(field_22790 - 28);
            footerWidget.field_22764 = true;
        }
        if (resetWidget != null) {
            resetWidget.method_46419(field_22790 - 28);
            resetWidget.field_22764 = true;
        }
    }

    @Override
    public boolean method_25401(double x, double y, double horizontal, double vertical) {
        // Only wheel events over the content band scroll, and only when there is overflow. Each
        // event moves 20 pixels by the sign of vertical, so larger deltas scroll no faster; a
        // positive vertical lowers the offset, taking 40 to 20.
        if (maxScroll > 0 && y >= scrollTop && y <= scrollBottom) {
            scrollOffset =
                net.minecraft.class_3532.method_15340(
                    scrollOffset - (int) Math.signum(vertical) * 20,
                    0,
                    maxScroll
                );
            updateScrollPositions();
            return true;
        }
        // Outside the band or without overflow the event goes to the superclass.
        return super.method_25401(x, y, horizontal, vertical);
    }

    @Override
    public boolean method_25404(net.minecraft.class_11908 input) {
        if (maxScroll > 0) {
            // Page Up and Page Down move back and forward by one viewport height. They are
            // consumed only while the content can scroll.
            if (input.comp_4795() == org.lwjgl.glfw.GLFW.GLFW_KEY_PAGE_UP) {
                // With a band from 70 to 206, Page Up subtracts 136 pixels and stops at 0; Page
                // Down adds the same and stops at maxScroll.
                scrollOffset =
                    net.minecraft.class_3532.method_15340(
                        scrollOffset - (scrollBottom - scrollTop),
                        0,
                        maxScroll
                    );
                updateScrollPositions();
                return true;
            }
            if (input.comp_4795() == org.lwjgl.glfw.GLFW.GLFW_KEY_PAGE_DOWN) {
                scrollOffset =
                    net.minecraft.class_3532.method_15340(
                        scrollOffset + (scrollBottom - scrollTop),
                        0,
                        maxScroll
                    );
                updateScrollPositions();
                return true;
            }
        }
        return super.method_25404(input);
    }

    /** Adds the shared sword cosmetic controls and returns the next row. */
    private int addSwordPvpSettings(int align, int rowY, int width) {
        // The Slashes page uses a narrower, centered layout: width capped at 210 and align
        // recentered to match.
        boolean compactSlashPage = selectedSwordPage.equals("Slashes");
        if (compactSlashPage) {
            width = Math.min(width, 210);
            align = (field_22789 - width) / 2;
        }
        // Sliders for this page only, in SwordPvpState.SLIDERS order.
        var sliders =
            SwordPvpState.SLIDERS
                .stream()
                .filter(option -> option.page().equals(selectedSwordPage))
                .toList();
        // Two columns from 440 pixels up; slider width shrinks to fit, at most 170 on Slashes and
        // 210 elsewhere, with 22- or 24-pixel steps.
        int columns = field_22789 >= 440 ? 2 : 1;
        int rows = (sliders.size() + columns - 1) / columns;
        int sliderWidth = Math.min(compactSlashPage ? 170 : 210, field_22789 / columns - 14);
        int sliderStep = compactSlashPage ? 22 : 24;
        for (int i = 0; i < sliders.size(); i++) {
            var spec = sliders.get(i);
            // Column-major like the main sliders. rows is 0 when the page has no sliders, and the
            // Math.max guard keeps the division defined.
            int column = i / Math.max(1, rows);
            int row = i % Math.max(1, rows);
            int x =
                columns == 1
                    ? (field_22789 - sliderWidth) / 2
                    : field_22789 / 2 + (column == 0 ? -sliderWidth - 10 : 10);
            method_37063(
                slider(
                    spec,
                    SwordPvpState.value(spec.key()),
                    value -> SwordPvpState.setValue(spec.key(), value),
                    x,
                    rowY + row * sliderStep,
                    sliderWidth
                )
            );
        }
        // Buttons for the Visuals, Slashes and Audio pages stack below the sliders, 24 pixels
        // apart, counted by buttonRow.
        int row = rowY + rows * sliderStep;
        int buttonRow = 0;
        if (selectedSwordPage.equals("Visuals")) {
            method_37063(
                net.minecraft.class_4185.method_46430(
                        colorModeComponent(),
                        button -> {
                            // Cycling relabels this button in place and saves; no other widget is
                            // touched and no relayout happens.
                            SwordPvpState.cycleColorMode();
                            button.method_25355(colorModeComponent());
                            CombatState.save();
                        })
                    .method_46436(
                        net.minecraft.class_7919.method_47407(
                            net.minecraft.class_2561.method_43471(
                                "kinetica.sword_pvp.color_mode_description"
                            )
                        )
                    )
                    .method_46434(align, row + buttonRow++ * 24, width, 20)
                    .method_46431()
            );
            net.minecraft.class_342 customColor =
                new net.minecraft.class_342(
                    field_22793,
                    align,
                    row + buttonRow++ * 24,
                    width,
                    20,
                    net.minecraft.class_2561.method_43471("kinetica.sword_pvp.custom_color")
                );
            customColor.method_1880(7);
            customColor.method_47404(
                net.minecraft.class_2561.method_43471("kinetica.sword_pvp.custom_color_hint")
            );
            // Same partial-hex filter as the particle color, but every accepted edit, complete or
            // not, is passed to SwordPvpState.setCustomColor and saved.
            customColor.method_1890(value -> value.matches("#?[0-9a-fA-F]{0,6}"));
            customColor.method_1852(SwordPvpState.customColor());
            customColor.method_47400(
                net.minecraft.class_7919.method_47407(
                    net.minecraft.class_2561.method_43471("kinetica.sword_pvp.custom_color_description")
                )
            );
            customColor.method_1863(value -> {
                SwordPvpState.setCustomColor(value);
                CombatState.save();
            });
            method_37063(customColor);
        }
        if (selectedSwordPage.equals("Slashes")) {
            // The style key is the style name lowercased with the ROOT locale, spaces turned to
            // underscores and + to p, so a style named Wide Arc+ would map to
            // particle_style.wide_arcp.
            net.minecraft.class_2561 styleName =
                net.minecraft.class_2561.method_43469(
                    "kinetica.sword_pvp.particle_style",
                    net.minecraft.class_2561.method_43471(
                        "kinetica.sword_pvp.particle_style." +
                        SwordPvpState.particleSlashStyle().toLowerCase(java.util.Locale.ROOT).replace(' ', '_').replace('+', 'p')
                    )
                );
            method_37063(
                net.minecraft.class_4185.method_46430(
                        styleName,
                        button -> {
                            // The same key is rebuilt after cycling so the label follows the new
                            // style without a relayout.
                            SwordPvpState.cycleParticleSlashStyle();
                            net.minecraft.class_2561 updatedName =
                                net.minecraft.class_2561.method_43469(
                                    "kinetica.sword_pvp.particle_style",
                                    net.minecraft.class_2561.method_43471(
                                        "kinetica.sword_pvp.particle_style." +
                                        SwordPvpState.particleSlashStyle().toLowerCase(java.util.Locale.ROOT).replace(' ', '_').replace('+', 'p')
                                    )
                                );
                            button.method_25355(updatedName);
                            CombatState.save();
                        }
                    )
                    .method_46436(
                        net.minecraft.class_7919.method_47407(
                            net.minecraft.class_2561.method_43471(
                                "kinetica.sword_pvp.particle_style_description"
                            )
                        )
                    )
                    .method_46434(align, row + buttonRow++ * 24, width, 20)
                    .method_46431()
            );
            // The two preset buttons share one row, centered with a 4-pixel gap each side of the
            // middle; compactSlashPage is always true here, so each is at most 150 wide.
            int twoButtonRow = row + buttonRow++ * 24;
            int halfWidth = Math.min(compactSlashPage ? 150 : 210, (field_22789 - 28) / 2);
            int leftX = field_22789 / 2 - halfWidth - 4;
            int rightX = field_22789 / 2 + 4;
            method_37063(
                net.minecraft.class_4185.method_46430(
                        net.minecraft.class_2561.method_43471("kinetica.sword_pvp.high_visibility"),
                        button -> {
                            // A preset changes many values at once, so the save is followed by
                            // method_41843 rather than relabelling single widgets.
                            SwordPvpState.applySlashPreset(true);
                            CombatState.save();
                            method_41843();
                        })
                    .method_46436(
                        net.minecraft.class_7919.method_47407(
                            net.minecraft.class_2561.method_43471(
                                "kinetica.sword_pvp.high_visibility_description"
                            )
                        )
                    )
                    .method_46434(leftX, twoButtonRow, halfWidth, 20)
                    .method_46431()
            );
            method_37063(
                net.minecraft.class_4185.method_46430(
                        net.minecraft.class_2561.method_43471("kinetica.sword_pvp.subtle"),
                        button -> {
                            SwordPvpState.applySlashPreset(false);
                            CombatState.save();
                            method_41843();
                        })
                    .method_46436(
                        net.minecraft.class_7919.method_47407(
                            net.minecraft.class_2561.method_43471("kinetica.sword_pvp.subtle_description")
                        )
                    )
                    .method_46434(rightX, twoButtonRow, halfWidth, 20)
                    .method_46431()
            );
        }
        if (selectedSwordPage.equals("Audio")) {
            method_37063(
                net.minecraft.class_4185.method_46430(
                        soundSlotComponent(),
                        button -> {
                            // The sound, volume and pitch below belong to the slot, so the
                            // layout is rebuilt to show the new slot's values.
                            SwordPvpState.cycleSoundSlot();
                            CombatState.save();
                            method_41843();
                        })
                    .method_46436(
                        net.minecraft.class_7919.method_47407(
                            net.minecraft.class_2561.method_43471("kinetica.sword_pvp.sound_slot_description")
                        )
                    )
                    .method_46434(align, row + buttonRow++ * 24, width, 20)
                    .method_46431()
            );
            method_37063(
                net.minecraft.class_4185.method_46430(
                        net.minecraft.class_2561.method_43469(
                            "kinetica.sword_pvp.sound_value",
                            SwordPvpState.selectedSound()
                        ),
                        button -> {
                            // Cycles the sound and relabels only this button, with no relayout.
                            SwordPvpState.cycleSelectedSound();
                            button.method_25355(
                                net.minecraft.class_2561.method_43469(
                                    "kinetica.sword_pvp.sound_value",
                                    SwordPvpState.selectedSound()
                                )
                            );
                            CombatState.save();
                        })
                    .method_46436(
                        net.minecraft.class_7919.method_47407(
                            net.minecraft.class_2561.method_43471("kinetica.sword_pvp.sound_description")
                        )
                    )
                    .method_46434(align, row + buttonRow++ * 24, width, 20)
                    .method_46431()
            );
            // Volume runs 0 to 1 and pitch 0.5 to 2; both use the translated slider whose tooltip
            // key is built from the second argument.
            method_37063(
                slider(
                    net.minecraft.class_2561.method_43471("kinetica.sword_pvp.sound_volume"),
                    "sound_volume",
                    SwordPvpState.selectedSoundVolume(),
                    SwordPvpState::setSelectedSoundVolume,
                    align,
                    row + buttonRow++ * 24,
                    width,
                    0.0F,
                    1.0F
                )
            );
            method_37063(
                slider(
                    net.minecraft.class_2561.method_43471("kinetica.sword_pvp.sound_pitch"),
                    "sound_pitch",
                    SwordPvpState.selectedSoundPitch(),
                    SwordPvpState::setSelectedSoundPitch,
                    align,
                    row + buttonRow++ * 24,
                    width,
                    0.5F,
                    2.0F
                )
            );
        }
        // Toggles for this page fill rows first, unlike the sliders: with 5 toggles in 2 columns,
        // indexes 0 and 1 share the first row and index 4 starts the third.
        var toggles =
            SwordPvpState.TOGGLES.stream().filter(option -> option.page().equals(selectedSwordPage)).toList();
        int toggleColumns = field_22789 >= 440 ? 2 : 1;
        // In two columns each toggle gets half the width less margins, at most 170 on Slashes or
        // 210 otherwise; one column uses the full button width.
        int toggleWidth = toggleColumns == 1 ? width : Math.min(compactSlashPage ? 170 : 210, (field_22789 - 28) / 2);
        int toggleRows = (toggles.size() + toggleColumns - 1) / toggleColumns;
        int toggleStep = compactSlashPage ? 21 : 22;
        // Toggles start below the page buttons, counting 22 pixels per button row on Slashes and
        // 24 elsewhere.
        int toggleRow = row + buttonRow * (compactSlashPage ? 22 : 24);
        for (int i = 0; i < toggles.size(); i++) {
            var spec = toggles.get(i);
            int column = i % toggleColumns;
            int toggleY = i / toggleColumns;
            int x =
                toggleColumns == 1
                    ? align
                    : field_22789 / 2 + (column == 0 ? -toggleWidth - 10 : 10);
            method_37063(
                toggle(
                        spec.label(),
                        SwordPvpState.enabled(spec.key()),
                        value -> SwordPvpState.setEnabled(spec.key(), value)
                    )
                    .method_46434(x, toggleRow + toggleY * toggleStep, toggleWidth, 20)
                    .method_46431()
            );
        }
        // The reset button follows the last toggle row; storing it in resetWidget makes
        // setupScrollableWidgets move it into the footer row, so this y is replaced there.
        int resetRow = toggleRow + toggleRows * toggleStep;
        resetWidget = method_37063(
            net.minecraft.class_4185.method_46430(
                    net.minecraft.class_2561.method_43471("kinetica.sword_pvp.reset"),
                    button -> {
                        // Reset, save, then method_41843, as the presets do.
                        SwordPvpState.reset();
                        CombatState.save();
                        method_41843();
                    })
                .method_46436(
                    net.minecraft.class_7919.method_47407(
                        net.minecraft.class_2561.method_43471("kinetica.sword_pvp.reset_description")
                    )
                )
                .method_46434(align, resetRow, width, 20)
                .method_46431()
        );
        // Next free row below the reset button.
        return resetRow + 24;
    }

    private java.util.List<Setting> settings() {
        // Builds a new list on each call, so each Setting holds the CombatState value read now and
        // a setter lambda that writes the field back. Order here is slider order within a tab.
        // Entries use the 0 to 1.5 range unless a maximum is given, as for Shockwave glow at 2.0.
        return java.util.List.of(
            new Setting(
                "Camera",
                "Camera strength",
                CombatState.settingsCamera,
                value -> CombatState.settingsCamera = value
            ),
            new Setting(
                "Camera",
                "Impact kick",
                CombatState.settingsImpact,
                value -> CombatState.settingsImpact = value
            ),
            new Setting(
                "Camera",
                "Anchor impact",
                CombatState.settingsAnchorImpact,
                value -> CombatState.settingsAnchorImpact = value
            ),
            new Setting(
                "Camera",
                "Anchor FOV pulse",
                CombatState.settingsAnchorFov,
                value -> CombatState.settingsAnchorFov = value
            ),
            new Setting(
                "Camera",
                "Sprint FOV",
                CombatState.settingsMovementFov,
                value -> CombatState.settingsMovementFov = value
            ),
            new Setting(
                "Camera",
                "Strafe roll",
                CombatState.settingsStrafeRoll,
                value -> CombatState.settingsStrafeRoll = value
            ),
            new Setting(
                "Camera",
                "Panic side tilt",
                CombatState.settingsPanicTilt,
                value -> CombatState.settingsPanicTilt = value
            ),
            new Setting(
                "Camera",
                "Panic health threshold",
                CombatState.settingsPanicThreshold,
                value -> CombatState.settingsPanicThreshold = value
            ),
            new Setting(
                "Mace",
                "Impact multiplier",
                CombatState.settingsMaceImpact,
                value -> CombatState.settingsMaceImpact = value
            ),
            new Setting(
                "Mace",
                "Flash intensity",
                CombatState.settingsMaceFlash,
                value -> CombatState.settingsMaceFlash = value
            ),
            new Setting(
                "Mace",
                "Audio intensity",
                CombatState.settingsMaceAudio,
                value -> CombatState.settingsMaceAudio = value
            ),
            new Setting(
                "Mace",
                "Unenchanted camera",
                CombatState.settingsMaceUnenchantedCamera,
                value -> CombatState.settingsMaceUnenchantedCamera = value
            ),
            new Setting(
                "Mace",
                "Unenchanted FOV",
                CombatState.settingsMaceUnenchantedFov,
                value -> CombatState.settingsMaceUnenchantedFov = value
            ),
            new Setting(
                "Mace",
                "Unenchanted visual",
                CombatState.settingsMaceUnenchantedVisual,
                value -> CombatState.settingsMaceUnenchantedVisual = value
            ),
            new Setting(
                "Mace",
                "Unenchanted audio",
                CombatState.settingsMaceUnenchantedAudio,
                value -> CombatState.settingsMaceUnenchantedAudio = value
            ),
            new Setting(
                "Mace",
                "Density camera",
                CombatState.settingsMaceDensityCamera,
                value -> CombatState.settingsMaceDensityCamera = value
            ),
            new Setting(
                "Mace",
                "Density FOV",
                CombatState.settingsMaceDensityFov,
                value -> CombatState.settingsMaceDensityFov = value
            ),
            new Setting(
                "Mace",
                "Density visual",
                CombatState.settingsMaceDensityVisual,
                value -> CombatState.settingsMaceDensityVisual = value
            ),
            new Setting(
                "Mace",
                "Density audio",
                CombatState.settingsMaceDensityAudio,
                value -> CombatState.settingsMaceDensityAudio = value
            ),
            new Setting(
                "Mace",
                "Breach camera",
                CombatState.settingsMaceBreachCamera,
                value -> CombatState.settingsMaceBreachCamera = value
            ),
            new Setting(
                "Mace",
                "Breach FOV",
                CombatState.settingsMaceBreachFov,
                value -> CombatState.settingsMaceBreachFov = value
            ),
            new Setting(
                "Mace",
                "Breach visual",
                CombatState.settingsMaceBreachVisual,
                value -> CombatState.settingsMaceBreachVisual = value
            ),
            new Setting(
                "Mace",
                "Breach audio",
                CombatState.settingsMaceBreachAudio,
                value -> CombatState.settingsMaceBreachAudio = value
            ),
            new Setting(
                "Mace",
                "Global sync",
                CombatState.settingsMaceGlobalSync,
                value -> CombatState.settingsMaceGlobalSync = value
            ),
            new Setting(
                "Mace",
                "Aerial combat",
                CombatState.settingsMaceAerial,
                value -> CombatState.settingsMaceAerial = value
            ),
            new Setting(
                "Mace",
                "Spear response",
                CombatState.settingsMaceSpear,
                value -> CombatState.settingsMaceSpear = value
            ),
            new Setting(
                "Mace",
                "Strong impact bias",
                CombatState.settingsMaceStrongImpact,
                value -> CombatState.settingsMaceStrongImpact = value
            ),
            new Setting(
                "Mace",
                "Lunge strength",
                CombatState.settingsLungeEffect,
                value -> CombatState.settingsLungeEffect = value
            ),
            new Setting(
                "Visuals",
                "Visual strength",
                CombatState.settingsVisual,
                value -> CombatState.settingsVisual = value
            ),
            new Setting(
                "Visuals",
                "Health treatment",
                CombatState.settingsHealth,
                value -> CombatState.settingsHealth = value
            ),
            new Setting(
                "Visuals",
                "Shockwave",
                CombatState.settingsShockwave,
                value -> CombatState.settingsShockwave = value
            ),
            new Setting(
                "Visuals",
                "Shockwave glow",
                CombatState.settingsShockwaveGlow,
                value -> CombatState.settingsShockwaveGlow = value,
                2.0F
            ),
            new Setting(
                "Visuals",
                "Anchor shockwave",
                CombatState.settingsAnchorShockwave,
                value -> CombatState.settingsAnchorShockwave = value
            ),
            new Setting(
                "Visuals",
                "Anchor shockwave spread",
                CombatState.settingsAnchorWaveSize,
                value -> CombatState.settingsAnchorWaveSize = value
            ),
            new Setting(
                "Visuals",
                "Exposure flash",
                CombatState.settingsFlash,
                value -> CombatState.settingsFlash = value
            ),
            new Setting(
                "Events",
                "Crystal blast",
                CombatState.settingsBlast,
                value -> CombatState.settingsBlast = value
            ),
            new Setting(
                "Events",
                "Anchor blast",
                CombatState.settingsAnchor,
                value -> CombatState.settingsAnchor = value
            ),
            new Setting(
                "Events",
                "Pearl teleport",
                CombatState.settingsPearl,
                value -> CombatState.settingsPearl = value
            ),
            new Setting(
                "Events",
                "Totem pop",
                CombatState.settingsTotem,
                value -> CombatState.settingsTotem = value
            ),
            new Setting(
                "Events",
                "Crystal telegraph",
                CombatState.settingsTelegraph,
                value -> CombatState.settingsTelegraph = value
            ),
            new Setting(
                "Audio",
                "Audio strength",
                CombatState.settingsAudio,
                value -> CombatState.settingsAudio = value
            ),
            new Setting(
                "Audio",
                "Heartbeat",
                CombatState.settingsHeartbeat,
                value -> CombatState.settingsHeartbeat = value
            ),
            new Setting(
                "Audio",
                "Ambient duck",
                CombatState.settingsAmbientDuck,
                value -> CombatState.settingsAmbientDuck = value
            ),
            new Setting(
                "Audio",
                "Combat music",
                CombatState.settingsMusic,
                value -> CombatState.settingsMusic = value
            ),
            new Setting(
                "Audio",
                "Blast layers",
                CombatState.settingsBlastLayers,
                value -> CombatState.settingsBlastLayers = value
            ),
            new Setting(
                "HUD",
                "HUD strength",
                CombatState.settingsHud,
                value -> CombatState.settingsHud = value
            ),
            new Setting(
                "HUD",
                "Directional damage arc",
                CombatState.settingsDamageArc,
                value -> CombatState.settingsDamageArc = value
            ),
            new Setting(
                "HUD",
                "Hit marker",
                CombatState.settingsHitMarker,
                value -> CombatState.settingsHitMarker = value
            )
        );
    }

    /** Splits the large Mace category into compact profile pages. */
    private boolean isSettingOnMacePage(Setting setting) {
        // Main keeps the Mace settings that belong to no profile or flight page: Impact
        // multiplier, Flash intensity, Audio intensity and Global sync. Matching is by label text,
        // so renaming a label can move it to another page.
        if (selectedMacePage.equals("Main")) {
            return !setting.label.startsWith("Unenchanted ") &&
                !setting.label.startsWith("Density ") &&
                !setting.label.startsWith("Breach ") &&
                !setting.label.equals("Aerial combat") &&
                !setting.label.equals("Spear response") &&
                !setting.label.equals("Strong impact bias") &&
                !setting.label.equals("Lunge strength");
        }
        if (selectedMacePage.equals("Flight")) {
            // Flight takes exactly the four motion settings that Main excludes above.
            return setting.label.equals("Aerial combat") ||
                setting.label.equals("Spear response") ||
                setting.label.equals("Strong impact bias") ||
                setting.label.equals("Lunge strength");
        }
        // The remaining pages pick one label prefix each, trailing space included, so each shows
        // four settings; Raw falls to Unenchanted.
        String prefix =
            switch (selectedMacePage) {
                case "Dense" -> "Density ";
                case "Breach" -> "Breach ";
                default -> "Unenchanted ";
            };
        return setting.label.startsWith(prefix);
    }

    @Override
    public void method_25394(
        net.minecraft.class_332 graphics,
        int mouseX,
        int mouseY,
        float partialTick
    ) {
        // A translucent fill covers the whole screen and field_22785 is drawn centered at y 38,
        // both before the widgets.
        graphics.method_25294(0, 0, field_22789, field_22790, 0xB9101618);
        graphics.method_27534(
            field_22793,
            field_22785,
            field_22789 / 2,
            38,
            0xFFF3EEE3
        );
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        // The scrollbar is drawn after the widgets so it sits on top of them.
        if (maxScroll > 0) {
            int barX = field_22789 - 6;
            int track = Math.max(1, scrollBottom - scrollTop);
            // Thumb length is the band's share of the whole content, at least 14: a track of 136
            // with maxScroll 144 gives 136 * 136 / 280 = 66.
            int thumb = Math.max(14, track * track / (track + maxScroll));
            // The thumb slides through track - thumb pixels: at offset 72 of 144 it sits 35 below
            // scrollTop, and at 144 its bottom meets scrollBottom.
            int thumbY =
                scrollTop +
                (track - thumb) * scrollOffset / maxScroll;
            graphics.method_25294(barX, scrollTop, barX + 2, scrollBottom, 0x66505050);
            graphics.method_25294(barX, thumbY, barX + 2, thumbY + thumb, 0xFFB8B8B8);
        }
    }

    @Override
    public void method_25419() {
        // Saves before switching to the parent, so values whose controls do not save on change are
        // still stored on close.
        CombatState.save();
        field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private net.minecraft.class_357 slider(
        String label,
        float value,
        java.util.function.Consumer<Float> setter,
        int x,
        int rowY,
        int width,
        float maximum
    ) {
        return slider(label, value, setter, x, rowY, width, 0.0F, maximum);
    }

    private net.minecraft.class_357 particleCountSlider(int x, int rowY, int width) {
        // Maps the count range 8 to 300 onto 0 to 1: a count of 154 starts the slider at (154 - 8)
        // / 292 = 0.5.
        return new net.minecraft.class_357(
            x,
            rowY,
            width,
            20,
            net.minecraft.class_2561.method_43473(),
            (CombatState.particleModeCount - 8.0) / 292.0
        ) {
            {
                // Called once at construction so the label shows the count before any drag.
                method_25346();
                method_47400(
                    net.minecraft.class_7919.method_47407(
                        net.minecraft.class_2561.method_43470(
                            descriptionFor("Particle count")
                        )
                    )
                );
            }

            @Override
            protected void method_25346() {
                // field_22753 is read as the 0 to 1 position: 0.5 shows 8 + 146 = 154.
                int count = 8 + Math.round((float) field_22753 * 292.0F);
                method_25355(
                    net.minecraft.class_2561.method_43470("Particle count  " + count)
                );
            }

            @Override
            protected void method_25344() {
                // Stores the rounded count, clamped to 8 to 300.
                CombatState.particleModeCount = net.minecraft.class_3532.method_15340(
                    8 + Math.round((float) field_22753 * 292.0F),
                    8,
                    300
                );
            }
        };
    }

    private void updateParticleResults(
        String search,
        java.util.List<net.minecraft.class_4185> results,
        String[] ids,
        int requestedPage,
        net.minecraft.class_4185 previous,
        net.minecraft.class_4185 next
    ) {
        // Case-insensitive substring match; an empty search matches every ID from
        // KineticaClient.particleChoices().
        var filtered =
            KineticaClient.particleChoices()
                .stream()
                .filter(id -> id
                    .toLowerCase(java.util.Locale.ROOT)
                    .contains(search.toLowerCase(java.util.Locale.ROOT)))
                .toList();
        int pageSize = results.size();
        // At least one page, so the clamp below stays valid with no matches. With 10 matches and 4
        // slots there are 3 pages; a request for page 5 becomes page 2 at offset 8, with slots 0
        // and 1 filled and slots 2 and 3 empty.
        int pageCount = Math.max(1, (filtered.size() + pageSize - 1) / pageSize);
        particleResultPage =
            net.minecraft.class_3532.method_15340(requestedPage, 0, pageCount - 1);
        int offset = particleResultPage * pageSize;
        for (int i = 0; i < pageSize; i++) {
            int filteredIndex = offset + i;
            net.minecraft.class_4185 result = results.get(i);
            if (filteredIndex >= filtered.size()) {
                // An empty slot is recorded in emptyResultSlots so updateScrollPositions keeps it
                // hidden, and both field_22764 and field_22763 are cleared.
                ids[i] = null;
                emptyResultSlots.add(result);
                result.field_22764 = false;
                result.field_22763 = false;
                continue;
            }
            String id = filtered.get(filteredIndex);
            ids[i] = id;
            emptyResultSlots.remove(result);
            // The current particle is marked with a leading * while the tooltip keeps the plain
            // ID.
            String selected = id.equals(CombatState.particleModeId) ? "* " + id : id;
            result.method_25355(net.minecraft.class_2561.method_43470(selected));
            result.method_47400(
                net.minecraft.class_7919.method_47407(
                    net.minecraft.class_2561.method_43470(id)
                )
            );
            // Filled slots get both flags set here; updateScrollPositions then decides field_22764
            // from their position in the band.
            result.field_22764 = true;
            result.field_22763 = true;
        }
        // Once laid out, a filled slot is shown only inside the content band.
        updateScrollPositions();
        // previous.field_22763 is true only past page 0 and next.field_22763 only before the last
        // page; a null button is skipped.
        if (previous != null) {
            previous.field_22763 = particleResultPage > 0;
        }
        if (next != null) {
            next.field_22763 = particleResultPage + 1 < pageCount;
        }
    }

    private net.minecraft.class_357 slider(
        Setting setting,
        int x,
        int rowY,
        int width
    ) {
        // Passes the record's own range through, so Setting values use 0 to 1.5 unless built with
        // another maximum.
        return slider(
            setting.label,
            setting.value,
            setting.setter,
            x,
            rowY,
            width,
            setting.minimum,
            setting.maximum
        );
    }

    private net.minecraft.class_357 slider(
        String label,
        float value,
        java.util.function.Consumer<Float> setter,
        int x,
        int rowY,
        int width,
        float minimum,
        float maximum
    ) {
        // The slider position is the value's share of the range, clamped to 0 to 1: Shockwave glow
        // at 1.0 in 0 to 2 starts at 0.5 and reads 100%.
        float range = maximum - minimum;
        final float normalized = Math.max(0.0F, Math.min(1.0F, (value - minimum) / range));
        // Labels matching a SwordPvpState spec get translated text; others get the literal label
        // and descriptionFor. Both are worked out once per slider, not on each update.
        final class_2561 translatedLabel = swordSettingText(label, false);
        final class_2561 translatedDescription = swordSettingText(label, true);
        final boolean translatedSetting = isSwordSetting(label);
        return new net.minecraft.class_357(
            x,
            rowY,
            width,
            20,
            net.minecraft.class_2561.method_43473(),
            normalized
        ) {
            {
                method_25346();
                method_47400(net.minecraft.class_7919.method_47407(translatedDescription));
            }

            @Override
            protected void method_25346() {
                // Shown as current × 100 rounded, so 0.754 reads 75, through the sword translation
                // key or as the literal label with %.
                float current = minimum + (float) field_22753 * range;
                method_25355(
                    translatedSetting
                        ? net.minecraft.class_2561.method_43469(
                            "kinetica.sword_pvp.slider_value",
                            translatedLabel,
                            Math.round(current * 100.0F)
                        )
                        : net.minecraft.class_2561.method_43470(
                            label + "  " + Math.round(current * 100.0F) + "%"
                        )
                );
            }

            @Override
            protected void method_25344() {
                // The setter gets the position mapped back into minimum to maximum without
                // rounding, so the stored value can fall between the shown percentages.
                setter.accept(minimum + (float) field_22753 * range);
            }
        };
    }

    /**
     * Returns the unbuilt builder so callers can give it a position with method_46434 before
     * method_46431.
     */
    private net.minecraft.class_4185.class_7840 toggle(
        String label,
        boolean initial,
        java.util.function.Consumer<Boolean> setter
    ) {
        final class_2561 translatedLabel = swordSettingText(label, false);
        final class_2561 translatedDescription = swordSettingText(label, true);
        final boolean translatedSetting = isSwordSetting(label);
        // The on/off state lives in this one-element array because the click lambda must change
        // it; it starts from initial and flips per click without re-reading the underlying field.
        final boolean[] state = new boolean[] { initial };
        net.minecraft.class_2561 initialMessage =
            translatedSetting
                ? net.minecraft.class_2561.method_43469(
                    "kinetica.sword_pvp.toggle_value",
                    translatedLabel,
                    net.minecraft.class_2561.method_43471(
                        initial
                            ? "kinetica.sword_pvp.on"
                            : "kinetica.sword_pvp.off"
                    )
                )
                : net.minecraft.class_2561.method_43470(
                    label + ": " + (initial ? "On" : "Off")
                );
        // Each click flips the state, writes it through the setter, rewrites the label in the same
        // translated or literal form used at creation, then saves.
        return net.minecraft.class_4185.method_46430(initialMessage, b -> {
            state[0] = !state[0];
            setter.accept(state[0]);
            b.method_25355(
                translatedSetting
                    ? net.minecraft.class_2561.method_43469(
                        "kinetica.sword_pvp.toggle_value",
                        translatedLabel,
                        net.minecraft.class_2561.method_43471(
                            state[0]
                                ? "kinetica.sword_pvp.on"
                                : "kinetica.sword_pvp.off"
                        )
                    )
                    : net.minecraft.class_2561.method_43470(
                        label + ": " + (state[0] ? "On" : "Off")
                    )
            );
            CombatState.save();
        })
            .method_46436(
                net.minecraft.class_7919.method_47407(translatedDescription)
            );
    }

    /** Creates a translated slider for a sword sound setting. */
    private net.minecraft.class_357 slider(
        net.minecraft.class_2561 label,
        String key,
        float value,
        java.util.function.Consumer<Float> setter,
        int x,
        int rowY,
        int width,
        float minimum,
        float maximum
    ) {
        // Same mapping as the other sliders: pitch 1.25 in 0.5 to 2 starts at 0.5 and reads 125.
        float range = maximum - minimum;
        float normalized = net.minecraft.class_3532.method_15363(
            (value - minimum) / range,
            0.0F,
            1.0F
        );
        // The tooltip key is built from key: sound_volume gives
        // kinetica.sword_pvp.sound_volume_description.
        net.minecraft.class_2561 description = net.minecraft.class_2561.method_43471(
            "kinetica.sword_pvp." + key + "_description"
        );
        return new net.minecraft.class_357(
            x,
            rowY,
            width,
            20,
            net.minecraft.class_2561.method_43473(),
            normalized
        ) {
            {
                method_25346();
                method_47400(net.minecraft.class_7919.method_47407(description));
            }

            @Override
            protected void method_25346() {
                float current = minimum + (float) field_22753 * range;
                method_25355(
                    net.minecraft.class_2561.method_43469(
                        "kinetica.sword_pvp.slider_value",
                        label,
                        Math.round(current * 100.0F)
                    )
                );
            }

            @Override
            protected void method_25344() {
                setter.accept(minimum + (float) field_22753 * range);
            }
        };
    }

    /** Creates a translation-aware slider from a shared sword-panel definition. */
    private net.minecraft.class_357 slider(
        SwordPvpState.SliderSpec spec,
        float value,
        java.util.function.Consumer<Float> setter,
        int x,
        int rowY,
        int width
    ) {
        // Range, label and description all come from the spec; the label and description keys end
        // in setting.<key> and description.<key>.
        float range = spec.maximum() - spec.minimum();
        float normalized = net.minecraft.class_3532.method_15363(
            (value - spec.minimum()) / range,
            0.0F,
            1.0F
        );
        net.minecraft.class_2561 label = net.minecraft.class_2561.method_43471(
            "kinetica.sword_pvp.setting." + spec.key()
        );
        net.minecraft.class_2561 description = net.minecraft.class_2561.method_43471(
            "kinetica.sword_pvp.description." + spec.key()
        );
        return new net.minecraft.class_357(
            x,
            rowY,
            width,
            20,
            net.minecraft.class_2561.method_43473(),
            normalized
        ) {
            {
                method_25346();
                method_47400(net.minecraft.class_7919.method_47407(description));
            }

            @Override
            protected void method_25346() {
                float current = spec.minimum() + (float) field_22753 * range;
                // The unit picks both the number format and the translation key suffix,
                // slider_value_<unit>; keys not listed use percent.
                String unit =
                    switch (spec.key()) {
                        case "worldSlashDuration", "comboWindow" -> "seconds";
                        case "coreThickness", "glowWidth" -> "number";
                        case "parryWindow" -> "ticks";
                        case "arcSize", "sonicRange", "sonicDelay" -> "blocks";
                        default -> "percent";
                    };
                // Percent shows the value ×100 like the other sliders; ticks and number show the raw
                // value rounded. Seconds and blocks show one decimal with the ROOT locale, so 2.46
                // reads "2.5" whatever the user's locale.
                Object formattedValue =
                    unit.equals("percent")
                        ? Math.round(current * 100.0F)
                        : unit.equals("ticks") || unit.equals("number")
                        ? Math.round(current)
                        : String.format(
                            java.util.Locale.ROOT,
                            "%.1f",
                            current
                        );
                method_25355(
                    net.minecraft.class_2561.method_43469(
                        "kinetica.sword_pvp.slider_value_" + unit,
                        label,
                        formattedValue
                    )
                );
            }

            @Override
            protected void method_25344() {
                setter.accept(spec.minimum() + (float) field_22753 * range);
            }
        };
    }

    private net.minecraft.class_2561 colorModeComponent() {
        // Colour modes other than Custom and Team-based fall back to the enchantment text.
        String key =
            switch (SwordPvpState.colorMode()) {
                case "Custom" -> "custom";
                case "Team-based" -> "team";
                default -> "enchantment";
            };
        return net.minecraft.class_2561.method_43469(
            "kinetica.sword_pvp.color_mode",
            net.minecraft.class_2561.method_43471("kinetica.sword_pvp.color_mode." + key)
        );
    }

    /** Returns the selected Audio slot label with its combat slot translated. */
    private net.minecraft.class_2561 soundSlotComponent() {
        // Slot names become keys by lowercasing with the ROOT locale and turning spaces into
        // underscores.
        String key =
            SwordPvpState.selectedSoundSlot().toLowerCase(java.util.Locale.ROOT).replace(' ', '_');
        return net.minecraft.class_2561.method_43469(
            "kinetica.sword_pvp.sound_slot",
            net.minecraft.class_2561.method_43471("kinetica.sword_pvp.sound_slot." + key)
        );
    }

    /** Determines whether a shared sword setting should localize by its stable label. */
    private boolean isSwordSetting(String label) {
        // A label counts as a sword setting if any slider or toggle spec has exactly that label.
        return SwordPvpState.SLIDERS
                .stream()
                .anyMatch(option -> option.label().equals(label)) ||
            SwordPvpState.TOGGLES.stream().anyMatch(option -> option.label().equals(label));
    }

    /** Returns the translated text for a shared sword label, or a literal fallback for other labels. */
    private net.minecraft.class_2561 swordSettingText(String label, boolean description) {
        // Sliders are searched before toggles, so if both share a label the slider's key wins; the
        // keys use the spec's key, not its label.
        for (var option : SwordPvpState.SLIDERS) {
            if (option.label().equals(label)) {
                return net.minecraft.class_2561.method_43471(
                    "kinetica.sword_pvp." +
                        (description ? "description." : "setting.") +
                        option.key()
                );
            }
        }
        for (var option : SwordPvpState.TOGGLES) {
            if (option.label().equals(label)) {
                return net.minecraft.class_2561.method_43471(
                    "kinetica.sword_pvp." +
                        (description ? "description." : "setting.") +
                        option.key()
                );
            }
        }
        // Labels with no sword spec get literal text: the label itself, or its descriptionFor
        // text.
        return net.minecraft.class_2561.method_43470(
            description ? descriptionFor(label) : label
        );
    }

    private String descriptionFor(String label) {
        // Spec descriptions come first, then the exact table, then keyword rules tried top to
        // bottom, where the first hit wins.
        for (var spec : SwordPvpState.SLIDERS) {
            if (spec.label().equals(label)) {
                return spec.description();
            }
        }
        for (var spec : SwordPvpState.TOGGLES) {
            if (spec.label().equals(label)) {
                return spec.description();
            }
        }
        String exact =
            switch (label) {
                case "Sword PvP" ->
                    "Configure separate cosmetic feedback for swords, axes, shields, bows, and crossbows.";
                case "Master toggle" -> "Turns all Mace and Lunge feedback on or off.";
                case "Particle count" ->
                    "Sets how many particles appear in each crystal or anchor wave. You can choose from 8 to 300.";
                case "Glow particles" ->
                    "Adds a small glow particle to each point in a wave.";
                case "Burst particles from center" ->
                    "Spawn particles together at the effect center, then send them outward. Off keeps the expanding wave.";
                case "Explode players" ->
                    "Launches the selected particles outward from a player's position when they die, whatever the cause.";
                case "Spear charge effects" ->
                    "Shows a charge bar and a light view response while you hold use with a spear.";
                case "Sync profiles" ->
                    "Use one strength value for all three mace profiles.";
                case "Global sync" ->
                    "Sets the shared strength used when profile sync is on.";
                case "Impact multiplier" ->
                    "Sets the strength of the camera response on a mace hit.";
                case "Strong impact bias" ->
                    "Adds extra feedback when a hit deals high damage.";
                case "Auto-scale on low FPS" ->
                    "Lower effect strength when the game frame rate drops.";
                case "Enhanced explosion sounds" ->
                    "Play extra sound layers for crystal explosions.";
                case "Crystal blast" ->
                    "Sets the visual response to nearby crystal blasts.";
                case "Anchor blast" ->
                    "Sets the visual response to respawn anchor blasts.";
                case "Pearl teleport" ->
                    "Sets the visual response when you teleport with a pearl.";
                case "Totem pop" ->
                    "Sets the visual response when a totem saves you.";
                case "Crystal telegraph" ->
                    "Sets how clearly nearby crystals are marked.";
                case "Exposure flash" ->
                    "Sets how bright screen flashes appear.";
                case "Health treatment" ->
                    "Sets the screen effect shown at low health.";
                case "Panic health threshold" ->
                    "Sets the health level that starts panic effects.";
                case "Aerial combat" ->
                    "Adds extra feedback while moving fast in the air.";
                case "Wind Burst effects" ->
                    "Show a short wind effect when a mace hit with Wind Burst lands.";
                case "Lunge effect" ->
                    "Show camera and visual feedback when Lunge launches you.";
                case "Follow latest ender pearl" ->
                    "Move the cosmetic crystal pet to your newest pearl.";
                case "Idle crystal sparring" ->
                    "Let cosmetic crystals spar when players are not fighting.";
                case "Combat crystal sparring" ->
                    "Let cosmetic crystals spar during combat.";
                case "Send crystal away in combat" ->
                    "Move the cosmetic crystal away while you fight.";
                case "Combo counter" -> "Show a count of your recent hits.";
                case "Rainbow combo color" ->
                    "Cycle the combo counter through colors.";
                case "Center-screen ripples" ->
                    "Show ring effects near the center of the screen.";
                case "Intensity meter" ->
                    "Show the current combat effect strength.";
                case "Minimal HUD in combat" ->
                    "Hide extra HUD parts while combat is active.";
                case "Disable scoreboard during combat" ->
                    "Hide the scoreboard while combat is active.";
                case "Disable chat during combat" ->
                    "Hide chat while combat is active.";
                case "Disable titles during combat" ->
                    "Hide title text while combat is active.";
                default -> "";
            };
        // An empty result means no exact entry, so the keyword rules take over.
        if (!exact.isEmpty()) {
            return exact;
        }
        // Order matters: Shockwave glow contains glow and gets the visual text before the
        // shockwave rule, and Block-wave motion blur contains wave, so it gets the shockwave text
        // rather than the on/off one.
        String lower = label.toLowerCase();
        if (lower.contains("particle mode")) {
            return "Replace the crystal and anchor rings with particles.";
        }
        // Strafe roll and Panic side tilt reach this rule; Sprint FOV has none of these words and
        // falls to the FOV rule.
        if (lower.contains("camera") ||
            lower.contains("kick") ||
            lower.contains("roll") ||
            lower.contains("tilt"))
        {
            return "Sets how much the camera moves during this effect.";
        }
        if (lower.contains("fov")) {
            return "Sets how much the view widens or narrows.";
        }
        if (lower.contains("audio") ||
            lower.contains("sound") ||
            lower.contains("heartbeat") ||
            lower.contains("duck") ||
            lower.contains("music"))
        {
            return "Sets the volume or strength of this sound effect.";
        }
        if (lower.contains("flash") ||
            lower.contains("visual") ||
            lower.contains("glow"))
        {
            return "Sets the strength of the visual effect.";
        }
        if (lower.contains("shockwave") || lower.contains("wave")) {
            return "Sets the size or strength of the shockwave.";
        }
        if (lower.contains("health") || lower.contains("threshold")) {
            return "Sets when this health effect starts.";
        }
        if (lower.contains("spear")) {
            return "Turns spear hit feedback on or sets its strength.";
        }
        if (lower.contains("lunge")) {
            return "Sets the camera and visual response to a spear Lunge launch.";
        }
        if (lower.contains("wind burst")) {
            return "Shows a short wind effect when a Wind Burst mace hit lands.";
        }
        if (lower.contains("toggle") ||
            lower.contains("effect") ||
            lower.contains("enabled") ||
            lower.contains("trail") ||
            lower.contains("blur"))
        {
            return "Turns this Kinetica effect on or off.";
        }
        if (lower.contains("hud") ||
            lower.contains("meter") ||
            lower.contains("marker") ||
            lower.contains("arc") ||
            lower.contains("chat") ||
            lower.contains("scoreboard") ||
            lower.contains("title"))
        {
            return "Changes the display shown during combat.";
        }
        if (lower.contains("cosmetic") ||
            lower.contains("dragon") ||
            lower.contains("crystal") ||
            lower.contains("combo") ||
            lower.contains("orbit") ||
            lower.contains("sparring"))
        {
            return "Changes how this cosmetic or combat indicator looks.";
        }
        // Fallback for labels no rule catches: Anchor impact, with no matching spec, gives Sets
        // the strength of anchor impact. Higher values make it stronger.
        return "Sets the strength of " + lower + ". Higher values make it stronger.";
    }

    /**
     * One slider row: its tab, its label (also used for Mace page matching and for descriptions),
     * a snapshot value, a setter and a range. The short constructors fix the minimum at 0 and
     * default the maximum to 1.5.
     */
    @Environment(EnvType.CLIENT)
    private record Setting(
        String category,
        String label,
        float value,
        java.util.function.Consumer<Float> setter,
        float minimum,
        float maximum
    ) {
        private Setting(
            String category,
            String label,
            float value,
            java.util.function.Consumer<Float> setter
        ) {
            this(category, label, value, setter, 0.0F, 1.5F);
        }

        private Setting(
            String category,
            String label,
            float value,
            java.util.function.Consumer<Float> setter,
            float maximum
        ) {
            this(category, label, value, setter, 0.0F, maximum);
        }
    }
}
