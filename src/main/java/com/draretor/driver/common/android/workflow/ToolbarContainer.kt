/*
 * Draws a ToolbarContainerScreen as an AppCompat Toolbar above a child view, using Workflow's
 * LayoutRunner. showRendering copies the toolbar model's title, subtitle, logo, elevation and
 * navigation button onto the Toolbar, orders the menu items, and then passes the body rendering to
 * the child holder. renderMenuItems matches the existing menu to the model by id, which is the
 * title hash code: it drops stale items, updates kept items through renderMenuItem and adds new
 * ones. Badge drawables live in badgeMap across renderings so they can be updated or detached
 * later. Icons, elevation and logo come from a Visuals object read from the ViewEnvironment.
 */
package com.draretor.driver.common.android.workflow

import android.app.Application
import android.os.Build
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import com.draretor.driver.common.R
import com.draretor.driver.common.android.platform.translate
import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.android.util.getColorRes
import com.draretor.driver.common.databinding.ToolbarContainerBinding
import com.draretor.driver.common.jvm.platform.Flavor
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.ui.Icon
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarContainerScreen
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarScreen
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewEnvironmentKey
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.backPressedHandler
import org.koin.android.ext.android.getKoin

class ToolbarContainer(
  private val binding: ToolbarContainerBinding,
) : LayoutRunner<ToolbarContainerScreen<*>> {
  /**
   * Holds one attached badge per menu item id. renderMenuItem adds an entry when a badge number
   * appears and removes it when the number goes away.
   */
  private val badgeMap: MutableMap<Int, BadgeDrawable> = mutableMapOf()

  /**
   * Resolved from Koin once, when the runner is built, and only used to choose the logo.
   */
  private val flavor: Flavor =
    (binding.context.applicationContext as Application).getKoin().get()

  override fun showRendering(rendering: ToolbarContainerScreen<*>, viewEnvironment: ViewEnvironment) {
    // The default Visuals throws on every call, so the environment has to provide a real one
    // before the logo lookup below runs.
    val visuals = viewEnvironment[Visuals]
    val toolbar = binding.root.findViewById<Toolbar>(R.id.toolbar)
    val toolbarModel = rendering.toolbar
    visuals.getLogoResId(flavor)?.let(toolbar::setLogo)
    with(toolbar) {
      visibility = View.VISIBLE
      title = toolbarModel.title?.translate(binding.context)
      // Multiline is only switched on here; nothing in this class turns single-line back on.
      if (toolbarModel.multilineTitle) disableTitleSingleLine(toolbar)
      setTitleTextColor(binding.context.getColorRes(R.color.toolbarTextColor))
      subtitle = toolbarModel.subtitle?.translate(binding.context)
      setSubtitleTextColor(binding.context.getColorRes(R.color.toolbarTextColor))
      elevation = visuals.getElevationFor(rendering.body)
      setOnClickListener {
        toolbarModel.onClicked?.invoke()
      }
    }
    toolbarModel.navButton?.let { navButton ->
      with(toolbar) {
        // A nav button is expected to carry an icon; a null icon throws here.
        setNavigationIcon(visuals.getResIdFor(navButton.icon!!))
        setNavigationOnClickListener { navButton.onClicked() }
        navigationIcon!!.setTint(binding.context.getColorRes(R.color.toolbarTextColor))
      }
      // Only a BACK icon routes the back press to the button's handler; any other icon clears a
      // handler left by an earlier rendering.
      if (navButton.icon!! == Icon.BACK) {
        binding.root.backPressedHandler = navButton.onClicked
      } else {
        binding.root.backPressedHandler = null
      }
    } ?: with(toolbar) {
      navigationIcon = null
      setNavigationOnClickListener(null)
      binding.root.backPressedHandler = null
    }
    // Items are ordered by group; within a group, icon items come before titled items sorted by text.
    val items = rendering.toolbar.menuItems
      .sortedBy { it.groupId ?: -1 }
      .groupBy { it.groupId }
      .values
      .map { group ->
        group.sortedBy { if (it.icon != null) "-1" else it.title.translate(binding.context) }
      }
      .flatten()
    // Ungrouped items sort as -1 and come first, so groups 2, null, 1 end up in the order null, 1,
    // 2.
    renderMenuItems(toolbar, items, visuals)
    with(binding) {
      // The body is rendered after the toolbar, into the child view holder.
      child.update(rendering.body, viewEnvironment)
    }
  }

  /**
   * Brings one MenuItem in line with its model, and mostly writes a property only when it differs.
   * The container argument is this in both calls shown.
   */
  private fun renderMenuItem(
    menuItem: MenuItem, visuals: Visuals, container: ToolbarContainer,
    toolbar: Toolbar, itemModel: ToolbarScreen.Item,
  ) {
    if (menuItem.isEnabled != itemModel.isEnabled) {
      menuItem.isEnabled = itemModel.isEnabled
    }
    if (itemModel.icon != null) {
      when {
        // Runs only the first time an icon is shown. The title is cleared so only the icon
        // appears, and the alpha is 255 when enabled or 100 when disabled.
        menuItem.icon == null -> {
          menuItem.title = null
          menuItem.setIcon(visuals.getResIdFor(itemModel.icon!!))
          menuItem.icon!!.setTint(binding.context.getColorRes(R.color.toolbarTextColor))
          menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
          menuItem.icon!!.alpha = if (itemModel.isEnabled) 255 else 100
        }

        // On later renderings only the alpha is changed, and only when it no longer matches the
        // enabled state.
        itemModel.isEnabled && menuItem.icon?.alpha != 255 -> {
          menuItem.icon?.alpha = if (itemModel.isEnabled) 255 else 100
        }

        !itemModel.isEnabled && (menuItem.icon?.alpha)?.let { it != 100 } == true -> {
          menuItem.icon?.alpha = if (itemModel.isEnabled) 255 else 100
        }
      }
    } else {
      if (menuItem.icon != null) {
        menuItem.icon = null
      }
      // Titled items otherwise keep the platform's default placement, but an Authorize title is
      // forced onto the bar.
      if (itemModel.title is LocalizedString.Authorize) {
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
      }
    }
    if (itemModel.iconBadgeNumber != null) {
      // Reuses the stored badge or creates one, attaches it once and stores it, then sets the
      // number.
      container.badgeMap[menuItem.itemId].let { badgeDrawable ->
        (badgeDrawable ?: BadgeDrawable.create(binding.context).apply {
          BadgeUtils.attachBadgeDrawable(this, toolbar, menuItem.itemId)
          container.badgeMap[menuItem.itemId] = this
        }).also { passedDrawable ->
          passedDrawable.number = itemModel.iconBadgeNumber!!
        }
      }
    } else {
      BadgeUtils.detachBadgeDrawable(container.badgeMap[menuItem.itemId], toolbar, menuItem.itemId)
      // Removing the entry lets a later badge number create and attach a fresh drawable.
      container.badgeMap.remove(menuItem.itemId)
    }
    // The listener is replaced on every rendering so it calls the latest model's callback.
    menuItem.setOnMenuItemClickListener {
      toolbar.menu.close()
      itemModel.onClicked()
      true
    }
  }

  private fun renderMenuItems(toolbar: Toolbar, items: List<ToolbarScreen.Item>, visuals: Visuals) {
    val existingMenu = toolbar.menu
    // Menu item ids are the hash codes of the item titles.
    val itemIds = items.map { it.title.hashCode() }
    // The removal list is copied first so items are not removed from the menu while it is being
    // iterated.
    existingMenu.children.filterNot(predicate = { itemIds.contains(it.itemId) }).toList().forEach { menuItem ->
      toolbar.menu.removeItem(menuItem.itemId)
    }
    existingMenu.children.filter { itemIds.contains(it.itemId) }.forEach { menuItem ->
      val itemModel = items.first { it.title.hashCode() == menuItem.itemId }
      renderMenuItem(
        menuItem = menuItem,
        visuals = visuals,
        container = this,
        toolbar = toolbar,
        itemModel = itemModel,
      )
    }
    // Read after the removals, so newItems holds only the models that have no menu item yet.
    val menuItemIds = existingMenu.children.map { it.itemId }.toList()
    val newItems =
      items.filterNot(predicate = { it.title.hashCode() in menuItemIds }).mapIndexed { index, itemModel ->
        Triple(itemModel.groupId ?: Menu.NONE, index, itemModel)
      }
    newItems.forEach { (groupId, index, itemModel) ->
      val menuItem = existingMenu.add(groupId, itemModel.title.hashCode(), index, itemModel.title.translate(binding.context))
      renderMenuItem(menuItem, visuals, this, toolbar, itemModel)
    }
    toolbar.overflowIcon?.setTint(binding.context.getColorRes(R.color.toolbarTextColor))
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      // Group dividers need API 28 (P) or higher.
      toolbar.menu.setGroupDividerEnabled(true)
    }
  }

  /**
   * Only the Toolbar's direct TextView children are changed, which covers the title and subtitle
   * views.
   */
  private fun disableTitleSingleLine(toolbar: Toolbar) {
    toolbar.children.forEach { child ->
      if (child is TextView) {
        child.isSingleLine = false
      }
    }
  }

  /**
   * A ViewFactory that inflates the binding and builds one ToolbarContainer per view.
   */
  companion object : ViewFactory<ToolbarContainerScreen<*>> by LayoutRunner.bind(
    ToolbarContainerBinding::inflate,
    ::ToolbarContainer,
  )

  interface Visuals {
    fun getResIdFor(icon: Any): Int

    fun getElevationFor(child: Any): Float

    fun getLogoResId(flavor: Flavor): Int?

    companion object : ViewEnvironmentKey<Visuals>(Visuals::class) {
      // Each access returns a new object whose methods all throw.
      override val default: Visuals
        get() = object : Visuals {
          override fun getResIdFor(icon: Any): Int = throw UnsupportedOperationException()

          override fun getElevationFor(child: Any): Float = throw UnsupportedOperationException()

          override fun getLogoResId(flavor: Flavor): Int? = throw UnsupportedOperationException()
        }
    }
  }
}
