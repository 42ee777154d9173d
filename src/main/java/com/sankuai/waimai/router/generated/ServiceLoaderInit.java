/*
 * Runs every listed registration class's static init in the fixed order written, keeping no state
 * of its own.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.generated.service.*;

/** Runs every generated ServiceInit_* registration; WMRouter loads this class by name. */
public class ServiceLoaderInit {

    /**
     * Nothing guards against repeats: calling init twice runs each registration twice, and an
     * exception in one call stops those after it.
     */
    public static void init() {
        ServiceInit_27d34d76a02557fad34147407266f2ed.init();
        ServiceInit_292eb3de095f0dfe178e19dc07d47105.init();
        ServiceInit_2f69d43978b0d0a7f5b07b3285ae3898.init();
        ServiceInit_46c1dc93eec36d160a7de9eae7678592.init();
        ServiceInit_4c655052ff271e67fb0dd38d98a3ea03.init();
        ServiceInit_5eab9b8bfb6fd299b7047c4aae600175.init();
        ServiceInit_669418987756813fac41bcdfd63db85e.init();
        ServiceInit_6b695869deed2c6239ed34a5dd91c9d5.init();
        ServiceInit_80710a1294109499c1560ff7844be2cf.init();
        ServiceInit_807f36f3efeeeb0e68ecd48473bbb21b.init();
        ServiceInit_9ea7b80e36119602df867c387fe2fd41.init();
        ServiceInit_a04c3d2b527574d233c333873ead1001.init();
        ServiceInit_c4d7ac13ca596d55a135fe826711ab22.init();
        ServiceInit_ce4d85f882a0b1ac34a6745baadcaff2.init();
        ServiceInit_d1589b7753237cae7cbb94af43a1a961.init();
    }
}
