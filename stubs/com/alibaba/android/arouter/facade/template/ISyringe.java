/* Stand-in for ARouter's ISyringe, the type of the generated $$ARouter$$Autowired classes. */
package com.alibaba.android.arouter.facade.template;

public interface ISyringe {
    void inject(Object target);
}
