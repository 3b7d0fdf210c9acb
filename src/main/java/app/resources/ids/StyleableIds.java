/*
 * Holds fixed tables of int attribute ids and named positions into them. Each int[] field lists
 * its values in ascending numeric order, and each attrIndex constant names one slot in the array
 * that shares its middle word, so attrIndexToolbar11 is meant for attrsToolbar[11]. A caller reads
 * an entry by pairing an array with one of its own index constants, and nothing in the class
 * checks that pairing. All state is static final and set during class initialization, so no call
 * order is needed.
 */
package app.resources.ids;

/** Styleable attribute id arrays and the indices into them. */
public final class StyleableIds {

  /**
   * attrIndexToolbar11 = 11 picks the twelfth entry of attrsToolbar, 0x7f0401ec. attrsToolbar has
   * 18 entries, so its valid positions are 0 through 17, and each Toolbar index declared here
   * falls in that range. These ints are compile-time constants, so javac copies their values into
   * calling classes, and a changed value reaches a caller only once that caller is recompiled.
   */
  public static final int attrIndexToolbar11 = 11;

  /**
   * The Popup indices run up to 6, matching the seven entries of attrsPopup; attrIndexPopup3
   * selects 0x7f0400c1.
   */
  public static final int attrIndexPopup3 = 3;

  /**
   * attrIndexButton10 reads attrsButton[10], which holds 0x7f040204.
   */
  public static final int attrIndexButton10 = 10;

  /**
   * The Theme positions 0 to 2 cover all three entries of attrsTheme; attrIndexTheme1 yields
   * 0x7f0403b2.
   */
  public static final int attrIndexTheme1 = 1;

  /**
   * The Motion indices reach 64 because attrsMotion holds 65 entries. Using attrIndexMotion49 with
   * a shorter array, such as the three-entry attrsIcon, throws ArrayIndexOutOfBoundsException at
   * run time rather than failing to compile, because a plain int is not tied to any array by type.
   */
  public static final int attrIndexMotion49 = 49;

  public static final int attrIndexToolbar12 = 12;

  public static final int attrIndexPopup4 = 4;

  public static final int attrIndexButton11 = 11;

  public static final int attrIndexTheme2 = 2;

  /**
   * attrIndexSurface0, attrIndexMotion0 and the other zero-valued constants are equal as numbers
   * and can be swapped without any compiler complaint; only the array each is paired with gives it
   * meaning.
   */
  public static final int attrIndexSurface0 = 0;

  public static final int attrIndexMotion50 = 50;

  public static final int attrIndexToolbar13 = 13;

  public static final int attrIndexPopup5 = 5;

  public static final int attrIndexButton12 = 12;

  public static final int attrIndexMotion51 = 51;

  public static final int attrIndexToolbar14 = 14;

  public static final int attrIndexPopup6 = 6;

  public static final int attrIndexButton13 = 13;

  /**
   * attrIndexNavigation0 selects attrsNavigation[0], 0x7f04005d. The same value sits at
   * attrsToolbar[2] and attrsText[1], so an equal value can have a different position in each
   * array, and each array needs its own index set.
   */
  public static final int attrIndexNavigation0 = 0;

  public static final int attrIndexMotion0 = 0;

  public static final int attrIndexMotion52 = 52;

  public static final int attrIndexToolbar15 = 15;

  public static final int attrIndexButton14 = 14;

  public static final int attrIndexNavigation1 = 1;

  public static final int attrIndexMotion1 = 1;

  public static final int attrIndexMotion53 = 53;

  public static final int attrIndexToolbar16 = 16;

  /**
   * attrIndexSearch0 and attrIndexSearch1 cover both entries of attrsSearch, 0x7f0400d7 and
   * 0x7f0400da.
   */
  public static final int attrIndexSearch0 = 0;

  public static final int attrIndexButton15 = 15;

  public static final int attrIndexNavigation2 = 2;

  public static final int attrIndexMotion2 = 2;

  public static final int attrIndexMotion54 = 54;

  public static final int attrIndexSearch1 = 1;

  public static final int attrIndexButton16 = 16;

  public static final int attrIndexNavigation3 = 3;

  public static final int attrIndexMotion3 = 3;

  public static final int attrIndexMotion57 = 57;

  public static final int attrIndexView0 = 0;

  public static final int attrIndexButton19 = 19;

  public static final int attrIndexNavigation4 = 4;

  public static final int attrIndexMotion4 = 4;

  public static final int attrIndexMotion58 = 58;

  public static final int attrIndexView1 = 1;

  public static final int attrIndexSwitch0 = 0;

  public static final int attrIndexButton20 = 20;

  public static final int attrIndexNavigation5 = 5;

  public static final int attrIndexMotion5 = 5;

  public static final int attrIndexMotion59 = 59;

  public static final int attrIndexView2 = 2;

  /**
   * attrIndexSwitch1 reads attrsSwitch[1], 0x7f0402b7. That value is also the only entry of
   * attrsStepper, where attrIndexStepper0 reaches it.
   */
  public static final int attrIndexSwitch1 = 1;

  public static final int attrIndexNavigation6 = 6;

  public static final int attrIndexMotion6 = 6;

  public static final int attrIndexMotion60 = 60;

  public static final int attrIndexView3 = 3;

  public static final int attrIndexSwitch2 = 2;

  public static final int attrIndexFab0 = 0;

  public static final int attrIndexNavigation7 = 7;

  public static final int attrIndexMotion7 = 7;

  public static final int attrIndexMotion61 = 61;

  public static final int attrIndexView4 = 4;

  /**
   * attrIndexFab1 and attrIndexPopup4 both yield 0x7f040366, each from its own array at a
   * different position.
   */
  public static final int attrIndexFab1 = 1;

  public static final int attrIndexNavigation8 = 8;

  public static final int attrIndexMotion8 = 8;

  public static final int attrIndexMotion62 = 62;

  public static final int attrIndexView5 = 5;

  /**
   * attrIndexTab0 on attrsTab and attrIndexImage0 on attrsImage both land on 0x7f040071.
   */
  public static final int attrIndexTab0 = 0;

  public static final int attrIndexFab2 = 2;

  public static final int attrIndexNavigation9 = 9;

  public static final int attrIndexMotion9 = 9;

  public static final int attrIndexMotion63 = 63;

  public static final int attrIndexView6 = 6;

  public static final int attrIndexTab1 = 1;

  public static final int attrIndexNavigation10 = 10;

  public static final int attrIndexMotion10 = 10;

  public static final int attrIndexMotion64 = 64;

  public static final int attrIndexView7 = 7;

  /**
   * attrsSlider has ten entries, positions 0 to 9; attrIndexSlider1 selects 0x7f040153.
   */
  public static final int attrIndexSlider1 = 1;

  public static final int attrIndexMotion11 = 11;

  public static final int attrIndexView8 = 8;

  /**
   * attrIndexText0 selects 0x0101000e, the value that also opens attrsMotion at position 0.
   */
  public static final int attrIndexText0 = 0;

  public static final int attrIndexSlider2 = 2;

  public static final int attrIndexStepper0 = 0;

  public static final int attrIndexMotion12 = 12;

  /**
   * attrIndexIcon0 gives 0x01010034, the same first entry found in attrsView and attrsRating.
   */
  public static final int attrIndexIcon0 = 0;

  public static final int attrIndexView9 = 9;

  public static final int attrIndexText1 = 1;

  public static final int attrIndexSlider3 = 3;

  public static final int attrIndexMotion13 = 13;

  public static final int attrIndexIcon1 = 1;

  public static final int attrIndexView10 = 10;

  public static final int attrIndexText2 = 2;

  public static final int attrIndexSlider4 = 4;

  /**
   * attrsTooltip has a single entry, so attrIndexTooltip0 is its only valid index and yields
   * 0x7f040078.
   */
  public static final int attrIndexTooltip0 = 0;

  public static final int attrIndexMotion14 = 14;

  public static final int attrIndexIcon2 = 2;

  public static final int attrIndexView11 = 11;

  public static final int attrIndexText3 = 3;

  public static final int attrIndexSlider6 = 6;

  public static final int attrIndexMotion15 = 15;

  public static final int attrIndexView12 = 12;

  public static final int attrIndexText4 = 4;

  public static final int attrIndexSlider7 = 7;

  /**
   * attrsTransition holds ten entries, positions 0 to 9. attrIndexTransition5 selects 0x7f040127,
   * because the entries step from 0x7f040125 at position 4 straight to 0x7f040127.
   */
  public static final int attrIndexTransition0 = 0;

  public static final int attrIndexMotion16 = 16;

  public static final int attrIndexView13 = 13;

  public static final int attrIndexText5 = 5;

  public static final int attrIndexSlider8 = 8;

  public static final int attrIndexTransition1 = 1;

  public static final int attrIndexMotion17 = 17;

  public static final int attrIndexView14 = 14;

  public static final int attrIndexText6 = 6;

  public static final int attrIndexSlider9 = 9;

  public static final int attrIndexTransition2 = 2;

  public static final int attrIndexMotion18 = 18;

  public static final int attrIndexView15 = 15;

  public static final int attrIndexText7 = 7;

  public static final int attrIndexTransition3 = 3;

  public static final int attrIndexMotion19 = 19;

  public static final int attrIndexView16 = 16;

  public static final int attrIndexText8 = 8;

  /**
   * attrIndexChip0 yields 0x010101b7. The four values 0x010101b7 to 0x010101ba sit at Chip
   * positions 0 to 3 but at Button positions 1 to 4, so the Chip and Button indices cannot be
   * swapped.
   */
  public static final int attrIndexChip0 = 0;

  public static final int attrIndexTransition4 = 4;

  public static final int attrIndexMotion20 = 20;

  public static final int attrIndexView17 = 17;

  public static final int attrIndexText9 = 9;

  public static final int attrIndexChip1 = 1;

  public static final int attrIndexTransition5 = 5;

  public static final int attrIndexMotion21 = 21;

  public static final int attrIndexView18 = 18;

  public static final int attrIndexText10 = 10;

  public static final int attrIndexChip2 = 2;

  public static final int attrIndexTransition6 = 6;

  public static final int attrIndexMotion22 = 22;

  public static final int attrIndexView19 = 19;

  public static final int attrIndexText11 = 11;

  public static final int attrIndexChip3 = 3;

  public static final int attrIndexTransition7 = 7;

  public static final int attrIndexMotion23 = 23;

  /**
   * attrIndexActivity0 selects 0x010100d4, which is also attrsButton[0]; attrsActivity has eight
   * entries, covered by Activity indices 0 to 7.
   */
  public static final int attrIndexActivity0 = 0;

  public static final int attrIndexView20 = 20;

  public static final int attrIndexText12 = 12;

  public static final int attrIndexChip4 = 4;

  public static final int attrIndexTransition8 = 8;

  public static final int attrIndexMotion24 = 24;

  public static final int attrIndexActivity1 = 1;

  public static final int attrIndexView21 = 21;

  public static final int attrIndexText15 = 15;

  public static final int attrIndexChip5 = 5;

  public static final int attrIndexTransition9 = 9;

  public static final int attrIndexMotion25 = 25;

  public static final int attrIndexActivity2 = 2;

  public static final int attrIndexView22 = 22;

  public static final int attrIndexText16 = 16;

  public static final int attrIndexChip6 = 6;

  public static final int attrIndexMotion26 = 26;

  public static final int attrIndexActivity3 = 3;

  public static final int attrIndexView23 = 23;

  public static final int attrIndexChip7 = 7;

  /**
   * attrsBorder has eight entries; attrIndexBorder4 selects 0x7f04005d there.
   */
  public static final int attrIndexBorder0 = 0;

  public static final int attrIndexMotion27 = 27;

  public static final int attrIndexActivity4 = 4;

  public static final int attrIndexView24 = 24;

  public static final int attrIndexImage0 = 0;

  public static final int attrIndexChip8 = 8;

  public static final int attrIndexBorder1 = 1;

  public static final int attrIndexMotion28 = 28;

  public static final int attrIndexActivity5 = 5;

  public static final int attrIndexView25 = 25;

  public static final int attrIndexChip9 = 9;

  public static final int attrIndexBorder2 = 2;

  public static final int attrIndexMotion29 = 29;

  public static final int attrIndexActivity6 = 6;

  public static final int attrIndexView26 = 26;

  public static final int attrIndexLayout0 = 0;

  public static final int attrIndexBorder3 = 3;

  public static final int attrIndexMotion30 = 30;

  public static final int attrIndexActivity7 = 7;

  public static final int attrIndexView27 = 27;

  public static final int attrIndexLayout1 = 1;

  /**
   * attrsBadge and attrsCard are declared with identical contents, so attrIndexBadge1 and
   * attrIndexCard1 both yield 0x7f040458. They are still separate fields, so editing one
   * declaration leaves the other unchanged.
   */
  public static final int attrIndexBadge0 = 0;

  public static final int attrIndexBorder4 = 4;

  public static final int attrIndexMotion31 = 31;

  public static final int attrIndexView28 = 28;

  public static final int attrIndexBadge1 = 1;

  public static final int attrIndexBorder5 = 5;

  public static final int attrIndexMotion32 = 32;

  /**
   * The two Compound indices cover attrsCompound, giving 0x7f04027b and 0x7f04027c.
   */
  public static final int attrIndexCompound0 = 0;

  public static final int attrIndexView29 = 29;

  /**
   * attrIndexMenu2 reads the last of the three attrsMenu entries, 0x7f0401e7.
   */
  public static final int attrIndexMenu0 = 0;

  public static final int attrIndexBorder6 = 6;

  public static final int attrIndexMotion33 = 33;

  public static final int attrIndexCompound1 = 1;

  public static final int attrIndexView30 = 30;

  public static final int attrIndexMenu1 = 1;

  public static final int attrIndexCard0 = 0;

  public static final int attrIndexBorder7 = 7;

  public static final int attrIndexMotion34 = 34;

  public static final int attrIndexView31 = 31;

  public static final int attrIndexMenu2 = 2;

  public static final int attrIndexCard1 = 1;

  public static final int attrIndexMotion35 = 35;

  /**
   * attrsDivider holds one value, so only index 0 is valid for it.
   */
  public static final int attrIndexDivider0 = 0;

  public static final int attrIndexView32 = 32;

  /**
   * attrsSpinner has 16 entries; attrIndexSpinner14 selects 0x7f0403df.
   */
  public static final int attrIndexSpinner0 = 0;

  public static final int attrIndexMotion36 = 36;

  public static final int attrIndexView33 = 33;

  /**
   * attrsRipple holds one value, 0x01010220, reached through attrIndexRipple0.
   */
  public static final int attrIndexRipple0 = 0;

  /**
   * attrIndexDrawer0 and attrIndexDrawer1 reach 0x7f040369 and 0x7f04036c. These two values sit at
   * positions 16 and 17 in attrsToolbar and at 37 and 38 in attrsView.
   */
  public static final int attrIndexDrawer0 = 0;

  public static final int attrIndexSpinner1 = 1;

  public static final int attrIndexMotion37 = 37;

  public static final int attrIndexToolbar0 = 0;

  public static final int attrIndexView34 = 34;

  public static final int attrIndexDrawer1 = 1;

  public static final int attrIndexSpinner2 = 2;

  public static final int attrIndexMotion38 = 38;

  public static final int attrIndexToolbar1 = 1;

  public static final int attrIndexView35 = 35;

  public static final int attrIndexButton0 = 0;

  public static final int attrIndexSpinner3 = 3;

  public static final int attrIndexMotion39 = 39;

  public static final int attrIndexToolbar2 = 2;

  public static final int attrIndexView36 = 36;

  public static final int attrIndexButton1 = 1;

  /**
   * attrIndexProgress1 and attrIndexRating1 both select 0x0101057f, but position 0 differs between
   * attrsProgress and attrsRating, so the two index sets match only from position 1 on.
   */
  public static final int attrIndexProgress0 = 0;

  public static final int attrIndexSpinner4 = 4;

  public static final int attrIndexMotion40 = 40;

  public static final int attrIndexToolbar3 = 3;

  public static final int attrIndexView37 = 37;

  public static final int attrIndexButton2 = 2;

  public static final int attrIndexProgress1 = 1;

  public static final int attrIndexSpinner5 = 5;

  public static final int attrIndexMotion41 = 41;

  public static final int attrIndexToolbar4 = 4;

  public static final int attrIndexView39 = 39;

  public static final int attrIndexButton3 = 3;

  public static final int attrIndexProgress2 = 2;

  public static final int attrIndexSpinner6 = 6;

  public static final int attrIndexMotion42 = 42;

  public static final int attrIndexToolbar5 = 5;

  public static final int attrIndexView40 = 40;

  public static final int attrIndexButton4 = 4;

  public static final int attrIndexSpinner7 = 7;

  public static final int attrIndexMotion43 = 43;

  public static final int attrIndexToolbar6 = 6;

  public static final int attrIndexView41 = 41;

  public static final int attrIndexButton5 = 5;

  /**
   * attrIndexRating0 gives 0x01010034 and attrIndexRating2 gives 0x7f040280, the same value at
   * attrsProgress[2].
   */
  public static final int attrIndexRating0 = 0;

  public static final int attrIndexSpinner8 = 8;

  public static final int attrIndexMotion44 = 44;

  public static final int attrIndexToolbar7 = 7;

  public static final int attrIndexButton6 = 6;

  public static final int attrIndexRating1 = 1;

  public static final int attrIndexSpinner9 = 9;

  public static final int attrIndexMotion45 = 45;

  public static final int attrIndexToolbar8 = 8;

  public static final int attrIndexPopup0 = 0;

  public static final int attrIndexButton7 = 7;

  public static final int attrIndexRating2 = 2;

  public static final int attrIndexSpinner10 = 10;

  public static final int attrIndexMotion46 = 46;

  public static final int attrIndexToolbar9 = 9;

  public static final int attrIndexPopup1 = 1;

  public static final int attrIndexButton8 = 8;

  public static final int attrIndexSpinner12 = 12;

  public static final int attrIndexMotion47 = 47;

  public static final int attrIndexToolbar10 = 10;

  public static final int attrIndexPopup2 = 2;

  public static final int attrIndexButton9 = 9;

  /**
   * attrIndexTheme0 reads 0x7f0402ed, the smallest of the three attrsTheme values.
   */
  public static final int attrIndexTheme0 = 0;

  public static final int attrIndexSpinner14 = 14;

  public static final int attrIndexMotion48 = 48;

  /**
   * Within each array the entries run in ascending numeric order, and the index constants above
   * are purely positional. Inserting a value shifts every later position, so each constant at or
   * after it would read a different value unless it were renumbered. For example, a value inserted
   * at attrsToolbar[5] moves 0x7f0401ec to position 12, leaving attrIndexToolbar11 on 0x7f04007b.
   */
  public static final int[] attrsActivity = { 0x010100d4,0x0101048f,0x01010540,0x7f04018c,0x7f0401a1,0x7f04027d,0x7f04027e,0x7f0403ab };

  public static final int[] attrsCompound = { 0x7f04027b,0x7f04027c };

  public static final int[] attrsDivider = { 0x7f04021f };

  public static final int[] attrsToolbar = { 0x0101011f,0x01010440,0x7f04005d,0x7f040073,0x7f040074,0x7f040075,0x7f040076,0x7f040077,0x7f040079,0x7f04007a,0x7f04007b,0x7f0401ec,0x7f0402fe,0x7f040300,0x7f040301,0x7f040304,0x7f040369,0x7f04036c };

  /**
   * attrsView holds 42 entries, and its highest index constant, attrIndexView41, selects the last
   * one, 0x7f0403fd.
   */
  public static final int[] attrsView = { 0x01010034,0x01010095,0x01010098,0x010100ab,0x0101011f,0x0101014f,0x010101e5,0x7f0400ad,0x7f0400ae,0x7f0400b1,0x7f0400b2,0x7f0400b4,0x7f0400b5,0x7f0400b6,0x7f0400b8,0x7f0400b9,0x7f0400ba,0x7f0400bb,0x7f0400bc,0x7f0400bd,0x7f0400be,0x7f0400c3,0x7f0400c4,0x7f0400c5,0x7f0400c7,0x7f0400db,0x7f0400dc,0x7f0400dd,0x7f0400de,0x7f0400df,0x7f0400e0,0x7f0400e1,0x7f040198,0x7f0401f7,0x7f040205,0x7f040209,0x7f040349,0x7f040369,0x7f04036c,0x7f040389,0x7f0403f8,0x7f0403fd };

  public static final int[] attrsPopup = { 0x7f0400ac,0x7f0400bf,0x7f0400c0,0x7f0400c1,0x7f040366,0x7f04038f,0x7f040390 };

  public static final int[] attrsSearch = { 0x7f0400d7,0x7f0400da };

  public static final int[] attrsSwitch = { 0x7f0400d8,0x7f0402b7,0x7f040367 };

  public static final int[] attrsTab = { 0x7f040071,0x7f040072 };

  /**
   * attrsText holds 17 entries; attrIndexText16 reaches the last, 0x7f040457.
   */
  public static final int[] attrsText = { 0x0101000e,0x7f04005d,0x7f04005e,0x7f04007c,0x7f04018c,0x7f040198,0x7f0401b2,0x7f0401b3,0x7f0401f7,0x7f040203,0x7f0402c2,0x7f04032a,0x7f040349,0x7f040369,0x7f04036c,0x7f040389,0x7f040457 };

  public static final int[] attrsImage = { 0x7f040071 };

  public static final int[] attrsLayout = { 0x7f04022d,0x7f040282 };

  public static final int[] attrsMenu = { 0x01010109,0x01010200,0x7f0401e7 };

  public static final int[] attrsRipple = { 0x01010220 };

  /**
   * attrsButton holds 21 entries; attrIndexButton20 selects the final 0x7f0403ae.
   */
  public static final int[] attrsButton = { 0x010100d4,0x010101b7,0x010101b8,0x010101b9,0x010101ba,0x010101e5,0x7f04005d,0x7f04005e,0x7f040126,0x7f04018c,0x7f040204,0x7f040206,0x7f040207,0x7f040208,0x7f04020a,0x7f04020b,0x7f040349,0x7f040369,0x7f04036c,0x7f0403ad,0x7f0403ae };

  public static final int[] attrsFab = { 0x7f0400ab,0x7f040366,0x7f040390 };

  public static final int[] attrsSlider = { 0x0101020d,0x7f040153,0x7f040154,0x7f040155,0x7f040156,0x7f0402f2,0x7f04033f,0x7f040476,0x7f040477,0x7f040478 };

  public static final int[] attrsChip = { 0x010101b7,0x010101b8,0x010101b9,0x010101ba,0x7f04021d,0x7f040226,0x7f040227,0x7f04022e,0x7f04022f,0x7f040233 };

  public static final int[] attrsBadge = { 0x7f04009d,0x7f040458 };

  public static final int[] attrsCard = { 0x7f04009d,0x7f040458 };

  public static final int[] attrsDrawer = { 0x7f040369,0x7f04036c };

  public static final int[] attrsProgress = { 0x010104b6,0x0101057f,0x7f040280 };

  public static final int[] attrsRating = { 0x01010034,0x0101057f,0x7f040280 };

  /**
   * attrsTheme is the array that the three Theme constants index.
   */
  public static final int[] attrsTheme = { 0x7f0402ed,0x7f0403b2,0x7f040413 };

  public static final int[] attrsNavigation = { 0x7f04005d,0x7f04018c,0x7f04021c,0x7f040221,0x7f040222,0x7f040225,0x7f040231,0x7f040232,0x7f040233,0x7f04023a,0x7f0402c7 };

  public static final int[] attrsStepper = { 0x7f0402b7 };

  public static final int[] attrsTooltip = { 0x7f040078 };

  public static final int[] attrsTransition = { 0x7f040121,0x7f040122,0x7f040123,0x7f040124,0x7f040125,0x7f040127,0x7f040128,0x7f040129,0x7f04012a,0x7f04012b };

  public static final int[] attrsBorder = { 0x0101011f,0x7f040024,0x7f040036,0x7f04005a,0x7f04005d,0x7f04005e,0x7f04018c,0x7f0402be };

  /**
   * attrsSpinner's last entry, 0x7f0403fb, is at position 15.
   */
  public static final int[] attrsSpinner = { 0x01010095,0x01010096,0x01010097,0x01010098,0x0101009a,0x0101009b,0x01010161,0x01010162,0x01010163,0x01010164,0x010103ac,0x01010585,0x7f0401d5,0x7f0401de,0x7f0403df,0x7f0403fb };

  public static final int[] attrsSurface = { 0x7f0403f9 };

  /**
   * attrsMotion is the longest table, with 65 entries. attrIndexMotion0 reads 0x0101000e and
   * attrIndexMotion64 reads the final 0x7f0403b8.
   */
  public static final int[] attrsMotion = { 0x0101000e,0x0101009a,0x0101011f,0x0101013f,0x01010150,0x7f040085,0x7f040086,0x7f040087,0x7f040088,0x7f040089,0x7f04008a,0x7f04008b,0x7f04008c,0x7f04008d,0x7f04008e,0x7f04008f,0x7f04012c,0x7f04012d,0x7f04012e,0x7f04012f,0x7f040130,0x7f040131,0x7f040190,0x7f040191,0x7f040192,0x7f040193,0x7f040194,0x7f040195,0x7f040199,0x7f04019a,0x7f04019b,0x7f04019c,0x7f04019d,0x7f04019e,0x7f04019f,0x7f0401a2,0x7f0401f2,0x7f0401f3,0x7f0401f4,0x7f0401f5,0x7f0401fb,0x7f0401fc,0x7f0401fe,0x7f0401ff,0x7f04030f,0x7f040310,0x7f040311,0x7f040312,0x7f040313,0x7f04031e,0x7f04031f,0x7f040320,0x7f040326,0x7f040327,0x7f040328,0x7f040369,0x7f04036c,0x7f04039f,0x7f0403a0,0x7f0403a1,0x7f0403a2,0x7f0403a3,0x7f0403b6,0x7f0403b7,0x7f0403b8 };

  /**
   * attrsIcon has three entries: attrIndexIcon1 gives 0x7f040196 and attrIndexIcon2 gives
   * 0x7f040197.
   */
  public static final int[] attrsIcon = { 0x01010034,0x7f040196,0x7f040197 };
}
