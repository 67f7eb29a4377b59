/*
 * Gives each packed image and font asset its slot number, with NUMBER_OF_ASSETS (45) as the slot
 * count; each value from 0 to 44 appears exactly once, though the entries are sorted by name
 * rather than by slot. An entry ending in _total_elements gives how many elements the asset in the
 * matching slot holds. The three constants at the end describe the size and segmenting of the file
 * the assets are packed in. Classes that implement the interface can use the names unqualified.
 */
package c2ma.android.toptrumps007.qvga.Ads;

/**
 * Interface fields are implicitly public, static and final, so each value here is a compile-time
 * constant copied into every class that reads it; changing one means recompiling those classes.
 */
public interface imagelabels {
    /**
     * Each font image is followed by its HF_ entry in the next slot: card font 1 at 0 and 1, card
     * font 2 at 2 and 3, and the UI font at 4 and 5.
     */
    static final short IMG_FONT_QVGA_CARD_1 =                                   0; 
    /**
     * All three fonts declare the same element count, 116.
     */
    static final short IMG_FONT_QVGA_CARD_1_total_elements =                  116; 
    static final short IMG_FONT_QVGA_CARD_2 =                                   2; 
    static final short IMG_FONT_QVGA_CARD_2_total_elements =                  116; 
    static final short IMG_FONT_QVGA_UI =                                       4; 
    static final short IMG_FONT_QVGA_UI_total_elements =                      116; 
    static final short IMG_QVGA_ALERT =                                        16; 
    static final short IMG_QVGA_ALERT_total_elements =                          3; 
    static final short IMG_QVGA_BACKGROUND =                                   10; 
    static final short IMG_QVGA_BG =                                            6; 
    /**
     * Slot 44 is the highest valid index, one below NUMBER_OF_ASSETS.
     */
    static final short IMG_QVGA_CARDS_1 =                                      44; 
    static final short IMG_QVGA_CARDS_LEFT =                                   26; 
    static final short IMG_QVGA_CARD_BLANK =                                   17; 
    static final short IMG_QVGA_CARD_SPIN =                                    43; 
    static final short IMG_QVGA_CARD_SPIN_total_elements =                     12; 
    /**
     * Small, medium and large flash images take consecutive slots 27, 28 and 29.
     */
    static final short IMG_QVGA_FLASH_LARGE =                                  29; 
    static final short IMG_QVGA_FLASH_MEDIUM =                                 28; 
    static final short IMG_QVGA_FLASH_SMALL =                                  27; 
    static final short IMG_QVGA_LOAD_BANNER =                                  11; 
    static final short IMG_QVGA_LOAD_BANNER_total_elements =                    2; 
    static final short IMG_QVGA_MENUOPTION_OFF =                                9; 
    static final short IMG_QVGA_MENUOPTION_ON =                                 8; 
    static final short IMG_QVGA_NAME_BOX =                                     18; 
    static final short IMG_QVGA_P1_STAT_BOX =                                  32; 
    static final short IMG_QVGA_P2_STAT_BOX =                                  33; 
    static final short IMG_QVGA_PEG =                                          30; 
    static final short IMG_QVGA_PEGBAR =                                       31; 
    static final short IMG_QVGA_SCROLL_ARROWS =                                15; 
    static final short IMG_QVGA_SCROLL_ARROWS_total_elements =                  8; 
    /**
     * Six consecutive slots, 34 to 39, the same count as the tournament minigame bands in the
     * GS_T_ codes of gendefs.
     */
    static final short IMG_QVGA_SEG_HEAD2HEAD =                                34; 
    static final short IMG_QVGA_SEG_HILO =                                     35; 
    static final short IMG_QVGA_SEG_LUCKYDIP =                                 36; 
    static final short IMG_QVGA_SEG_SHOOTOUT =                                 37; 
    static final short IMG_QVGA_SEG_STEAL =                                    38; 
    static final short IMG_QVGA_SEG_WIN2 =                                     39; 
    static final short IMG_QVGA_SELECTION =                                    19; 
    static final short IMG_QVGA_SELECTION_total_elements =                      4; 
    static final short IMG_QVGA_SELECT_STAMP =                                 20; 
    static final short IMG_QVGA_SOFTKEY_ONE =                                  14; 
    static final short IMG_QVGA_SOFTKEY_ONE_total_elements =                    3; 
    static final short IMG_QVGA_SOFTKEY_OTHER =                                13; 
    static final short IMG_QVGA_SOFTKEY_OTHER_total_elements =                  3; 
    static final short IMG_QVGA_SOFTKEY_TWO =                                  12; 
    static final short IMG_QVGA_SOFTKEY_TWO_total_elements =                    3; 
    static final short IMG_QVGA_SPINNERBOX =                                   40; 
    static final short IMG_QVGA_STATUS_BAR =                                   25; 
    static final short IMG_QVGA_STAT_BOX1 =                                    21; 
    static final short IMG_QVGA_STAT_BOX2 =                                    22; 
    static final short IMG_QVGA_STAT_HEADING1 =                                23; 
    static final short IMG_QVGA_STAT_HEADING2 =                                24; 
    static final short IMG_QVGA_TOPTRUMPS_LOGO =                                7; 
    static final short IMG_QVGA_VS_BANNER =                                    41; 
    static final short IMG_QVGA_VS_BURN =                                      42; 
    static final short IMG_QVGA_VS_BURN_total_elements =                        4; 
    /**
     * A count, not a slot: valid slots are 0 to 44, so a loop over every asset runs while the
     * index is below 45.
     */
    static final short NUMBER_OF_ASSETS=                                       45; 
    static final short HF_FONT_QVGA_CARD_1 =                                    1; 
    static final short HF_FONT_QVGA_CARD_2 =                                    3; 
    static final short HF_FONT_QVGA_UI =                                        5; 
    static final boolean SEGMENTEDIFILE   =                                  true; 
    /**
     * 2097152 is 2 × 1024 × 1024, so a segment holds 2 MiB if the unit is bytes.
     */
    static final int    SEGMENT_SIZE      =                               2097152 ; 
    /**
     * 371367 is below SEGMENT_SIZE, so the packed file fits in one segment: 371367 / 2097152
     * rounds up to 1.
     */
    static final int FILE_SIZE_OF_I =                                      371367;
}
