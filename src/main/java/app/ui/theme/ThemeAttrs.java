/*
 * Static arrays of attribute ids, one per styled component, each filled once in the static block.
 * An id's position in an array is its index in a TypedArray read with that array, so inserting,
 * removing or reordering an id moves every later index. Each array lists its ids in ascending
 * order, which obtainStyledAttributes expects. Several ids recur across arrays, and a few short
 * arrays are subsets of longer ones.
 */
package app.ui.theme;

/**
 * Attribute id arrays read as styled attribute sets.
 */
public abstract class ThemeAttrs {
    public static final int[] colorAttrs;

    public static final int[] buttonAttrs;

    public static final int[] viewAttrs;

    public static final int[] switchAttrs;

    public static final int[] textAttrs;

    public static final int[] toolbarAttrs;

    public static final int[] imageAttrs;

    public static final int[] spinnerAttrs;

    public static final int[] seekAttrs;

    public static final int[] progressAttrs;

    public static final int[] chipAttrs;

    public static final int[] rangeAttrs;

    public static final int[] gridAttrs;

    public static final int[] listAttrs;

    public static final int[] sizeAttrs;

    public static final int[] bottomAttrs;

    public static final int[] cardAttrs;

    public static final int[] radioAttrs;

    public static final int[] pagerAttrs;

    public static final int[] rippleAttrs;

    public static final int[] fontAttrs;

    public static final int[] menuAttrs;

    public static final int[] iconAttrs;

    public static final int[] tabAttrs;

    public static final int[] boxAttrs;

    public static final int[] stateAttrs;

    public static final int[] labelAttrs;

    public static final int[] dialogAttrs;

    public static final int[] badgeAttrs;

    public static final int[] shapeAttrs;

    static {
        // 24 ids; its first five are also the first five of iconAttrs.
        colorAttrs = new int[]{16843039, 16843040, 16843840, 2130968679, 2130968715, 2130968716, 2130968717,
                2130968718, 2130968719, 2130968721, 2130968722, 2130968723, 2130968724, 2130969242, 2130969477, 2130969478,
                2130969479, 2130969652, 2130969654, 2130969655, 2130969659, 2130969760, 2130969768, 2130969792};
        // Eleven consecutive ids, 2130968774 through 2130968784, so index i holds 2130968774 + i.
        buttonAttrs = new int[]{2130968774, 2130968775, 2130968776, 2130968777, 2130968778, 2130968779, 2130968780,
                2130968781, 2130968782, 2130968783, 2130968784};
        // 42 ids, the second-longest array here after dialogAttrs.
        viewAttrs = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968842,
                2130968843, 2130968847, 2130968848, 2130968851, 2130968852, 2130968853, 2130968855, 2130968856, 2130968857,
                2130968858, 2130968859, 2130968860, 2130968861, 2130968866, 2130968867, 2130968868, 2130968870, 2130968895,
                2130968896, 2130968897, 2130968898, 2130968899, 2130968900, 2130968901, 2130969137, 2130969266, 2130969282,
                2130969286, 2130969724, 2130969760, 2130969768, 2130969798, 2130969975, 2130969993};
        switchAttrs = new int[]{2130968891, 2130968894};
        textAttrs = new int[]{2130968892, 2130969510, 2130969749};
        toolbarAttrs = new int[]{2130968713, 2130968714};
        // imageAttrs is one id, the same as toolbarAttrs[0], so both arrays read it at index 0.
        imageAttrs = new int[]{2130968713};
        spinnerAttrs = new int[]{16843017, 16843264, 2130969239};
        // Seven ids; the last four are consecutive, 2130969815 to 2130969818.
        seekAttrs = new int[]{16843296, 16843916, 2130969106, 2130969815, 2130969816, 2130969817, 2130969818};
        // 22 ids; positions 1 to 4 hold the same four consecutive ids that open gridAttrs.
        progressAttrs = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968679, 2130968680,
                2130969013, 2130969115, 2130969281, 2130969283, 2130969284, 2130969285, 2130969287, 2130969288, 2130969724,
                2130969760, 2130969768, 2130969871, 2130969872, 2130970079};
        chipAttrs = new int[]{16842766, 2130968840, 2130969748, 2130969821};
        // 11 ids; 2130968679 at index 1 also appears in colorAttrs, progressAttrs, iconAttrs,
        // boxAttrs and shapeAttrs.
        rangeAttrs = new int[]{16843277, 2130968679, 2130969061, 2130969062, 2130969063, 2130969064, 2130969636,
                2130969706, 2130970153, 2130970154, 2130970155};
        gridAttrs = new int[]{16843191, 16843192, 16843193, 16843194, 2130969316, 2130969328, 2130969329,
                2130969336, 2130969337, 2130969342};
        listAttrs = new int[]{16843015, 2130968754, 2130968756, 2130968758, 2130968759, 2130968764, 2130968833,
                2130968849, 2130969138, 2130969145, 2130970122};
        // Both ids also appear in listAttrs, at positions 5 and 10 there but 0 and 1 here.
        sizeAttrs = new int[]{2130968764, 2130970122};
        // The same pair also appears in colorAttrs, viewAttrs, progressAttrs, iconAttrs, boxAttrs
        // and dialogAttrs, at different indices in each.
        bottomAttrs = new int[]{2130969760, 2130969768};
        // cardAttrs and radioAttrs differ only in their first id.
        cardAttrs = new int[]{16843958, 16844159, 2130969433};
        radioAttrs = new int[]{16842804, 16844159, 2130969433};
        pagerAttrs = new int[]{2130969452, 2130969454, 2130969630, 2130969880, 2130970029};
        // This single id is also the middle entry of textAttrs.
        rippleAttrs = new int[]{2130969510};
        fontAttrs = new int[]{2130968720};
        // Ten ids, in two runs of five consecutive values.
        menuAttrs = new int[]{2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969018, 2130969019,
                2130969020, 2130969021, 2130969022};
        iconAttrs = new int[]{16843039, 16843040, 16843840, 2130968679, 2130968715, 2130969007, 2130969760,
                2130969768};
        // 30 ids: five smaller ones followed by 25 larger ones.
        tabAttrs = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969256, 2130969257, 2130969349,
                2130969350, 2130969567, 2130970000, 2130970001, 2130970002, 2130970007, 2130970008, 2130970009, 2130970013,
                2130970014, 2130970015, 2130970016, 2130970017, 2130970021, 2130970022, 2130970023, 2130970094, 2130970095,
                2130970096, 2130970101, 2130970102, 2130970103};
        boxAttrs = new int[]{16843039, 2130968615, 2130968642, 2130968676, 2130968679, 2130968680, 2130969115,
                2130969530, 2130969760, 2130969768};
        // 16 ids: twelve smaller ones followed by four larger ones.
        stateAttrs = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
                16843107, 16843108, 16843692, 16844165, 2130969224, 2130969234, 2130969927, 2130969985};
        // labelAttrs and fontAttrs each hold one id, read at index 0.
        labelAttrs = new int[]{2130969980};
        // The longest array here; an id added anywhere but the end shifts the TypedArray index of
        // every later entry.
        dialogAttrs = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968736,
                2130968737, 2130968738, 2130968739, 2130968740, 2130968741, 2130968742, 2130968743, 2130968744, 2130968745,
                2130968746, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028, 2130969047, 2130969048,
                2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969139,
                2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969146, 2130969147, 2130969150, 2130969261,
                2130969262, 2130969263, 2130969264, 2130969272, 2130969273, 2130969274, 2130969275, 2130969663, 2130969664,
                2130969665, 2130969666, 2130969667, 2130969678, 2130969679, 2130969680, 2130969691, 2130969692, 2130969693,
                2130969760, 2130969768, 2130969850, 2130969851, 2130969852, 2130969853, 2130969854, 2130969855, 2130969856,
                2130969884, 2130969885, 2130969886};
        badgeAttrs = new int[]{16842804, 2130969135, 2130969136};
        // Nine ids; only the last two are larger values.
        shapeAttrs = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968679,
                2130969797};
    }
}
